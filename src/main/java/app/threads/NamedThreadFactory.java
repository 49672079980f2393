package app.threads;

import java.util.concurrent.ThreadFactory;

/** Simple {@link ThreadFactory} implementation that creates threads with a fixed
 * name and daemon flag.
 **/
public final class NamedThreadFactory implements ThreadFactory 
{
	public final String threadName;
	public final boolean daemon;
	
    public NamedThreadFactory(String threadName, boolean daemon) 
    {  
    	this.threadName = threadName;
    	this.daemon = daemon;
    }
    
    @Override
    public final Thread newThread(Runnable runnable) 
    {  
        // Every thread from this factory gets the same name, so names cannot tell pool threads
        // apart.
        Thread result = new Thread(runnable, threadName); 
        // Must be set before the thread is started; calling setDaemon on a started thread throws
        // IllegalThreadStateException.
        result.setDaemon(daemon);  
        return result;
    }
  }
