/*
 * Shows the movies of one actor in a three-column leanback grid, with a title that names the actor
 * and the focused position. onCreate reads the actor from the arguments and links the presenter,
 * the item list, the bridge adapter and the click listener. onCreateView inflates the layout once
 * and caches its views, then submits a load task to the shared HomeDataLoader, cancelling the one
 * it tracked before. MoviesHandler handles the results on its thread: what 3 fills the item list,
 * attaches the grid and sets the title, and what 6 shows a custom toast. release() nulls the
 * back-reference each helper holds, after which their callbacks return at once.
 */
package app.actor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.MoviePresenter;
import app.base.BaseFragment;
import app.loader.HomeDataLoader;
import tasks.DispatchTask;
import app.util.FragmentSet;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.vallarex.ActorBean;
import com.vallarex.MovieBean;
import com.linklib.listeners.OnAdapterItemListener;
import com.zalvetor.DetailActivity;

import java.util.List;
import java.util.concurrent.Future;

public final class ActorMoviesFragment extends BaseFragment
{
	/**
	 * Always replaced in onCreate by the copy stored in the arguments, whichever constructor ran.
	 */
	public ActorBean actor;
	public TextView titleView;
	public VerticalGridView gridView;
	public MoviePresenter.BridgeAdapter bridgeAdapter;
	public MoviePresenter presenter;
	public RelativeLayout contentRoot;

	public MoviesHandler handler;
	public MovieClickListener clickListener;
	public MovieSelectionListener selectionListener;

	public View contentView;
	public androidx.leanback.widget.ArrayObjectAdapter itemsAdapter;

	/**
	 * Sets no arguments, so onCreate's requireArguments throws unless arguments were set some
	 * other way, as the system does when it rebuilds the page.
	 */
	public ActorMoviesFragment()
	{
	}

	// The actor is kept in the arguments too, so a page rebuilt by the system gets it back.
	public ActorMoviesFragment(ActorBean actor)
	{
		this.actor = actor;
		Bundle args = new Bundle();
		args.putSerializable("actor", actor);
		setArguments(args);
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Reading from the arguments, not from the field, is what makes a rebuilt page get its
		// actor back.
		actor = (ActorBean) requireArguments().getSerializable("actor");

		handler = new MoviesHandler(this);

		clickListener = new MovieClickListener(this);
		selectionListener = new MovieSelectionListener(this);

		presenter = new MoviePresenter(getContext());
		itemsAdapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
		bridgeAdapter = new MoviePresenter.BridgeAdapter(presenter);

		// Ties the bridge adapter to the item list, so whatever the handler later puts into
		// itemsAdapter is what the grid draws.
		bridgeAdapter.setAdapter(itemsAdapter);
		// Registers the click listener with the presenter, so item clicks from the presenter reach
		// MovieClickListener.
		presenter.addListener(clickListener);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		Activity activity = getActivity();
		// The bottom menu is hidden only when the host is a BaseActivity; any other host is left
		// as it is.
		if(activity instanceof BaseActivity)
		{
			((BaseActivity)activity).hideBottomUIMenu();
		}

		// The view is cached across onCreateView calls: only the first call inflates, later calls
		// reuse it and skip the grid setup below.
		if(null == contentView)
		{
			contentView = inflater.inflate(R.layout.actor_movies_fragment, container, false);
		}

		if(null == contentRoot)
		{
			contentRoot = contentView.findViewById(R.id.actor_movies_content_root_v);
		}

		if(null == titleView)
		{
			titleView = contentView.findViewById(R.id.actor_movies_content_title_v);
		}

		if(null == gridView)
		{
			gridView = contentView.findViewById(R.id.actor_movies_content_list_v);
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing((int)getResources().getDimension(R.dimen.movies_item_vertical_spacing));
			gridView.addOnChildViewHolderSelectedListener(selectionListener);
		}

		// bridgeAdapter is set in onCreate and release() leaves it, so a load is submitted on
		// every onCreateView call.
		if(null != bridgeAdapter)
		{
			// cancel a still running load before starting a new one
			final HomeDataLoader loader = HomeDataLoader.getInstance();
			// actorFuture lives on the loader singleton, so only one actor load is tracked at a
			// time; cancel(true) also interrupts a task already running.
			Future<?> future = loader.actorFuture;
			if(null != future)
			{
				future.cancel(true);
				loader.actorFuture = null;
			}
			// The task gets this page's handler, so its results come back through MoviesHandler.
			loader.actorFuture = loader.submit(new HomeDataLoader.ActorMoviesTask(handler, getContext(), actor));
		}

		return contentView;
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void release()
	{
		FragmentSet.getInstance().remove(this);

		// Detaches the grid first, so it stops drawing through the presenter released next.
		gridView.setAdapter(null);

		if(null != presenter)
		{
			presenter.release();
			presenter = null;
		}

		if(null != clickListener)
		{
			// Nulling the back-references makes late callbacks return at their null check instead
			// of touching a released page.
			clickListener.fragment = null;
			clickListener = null;
		}

		if(null != selectionListener)
		{
			selectionListener.fragment = null;
			selectionListener = null;
		}

		if(null != handler)
		{
			// Drops queued messages, such as a load result not yet handled, before the handler is
			// cut loose.
			handler.removeCallbacksAndMessages(null);
			handler.fragment = null;
			handler = null;
		}
	}

	@Override
	public final void refresh()
	{
	}


	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	public static final class MovieClickListener implements OnAdapterItemListener
	{
		public ActorMoviesFragment fragment;

		public MovieClickListener(ActorMoviesFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public final void onItemSelected(View v, int pos) 
		{

		}

		@Override
		public final void onItemClick(View v, int pos) 
		{
			if(null == fragment)
			{
				return;
			}

			// pos indexes itemsAdapter directly; a null entry opens nothing.
			MovieBean item = (MovieBean)fragment.itemsAdapter.get(pos);
			if(null != item)
			{
				final Activity activity = fragment.getActivity();

				Intent intent = new Intent(activity, DetailActivity.class);
				// The clicked movie travels to DetailActivity under the "data" key.
				intent.putExtra("data", item);
				activity.startActivity(intent);
			}
		}

		@Override
		public final void onItemLongClick(View v, int pos) 
		{

		}

		@Override
		public final void onItemKeyCode(View v, int keyCode, KeyEvent event, int pos) 
		{

		}
	}

	public static final class MovieSelectionListener extends OnChildViewHolderSelectedListener
	{
		public ActorMoviesFragment fragment;

		public MovieSelectionListener(ActorMoviesFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public final void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder holder, int position, int subposition)
		{
			if(null == fragment)
			{
				return;
			}

			// The title counts from 1: focusing the fifth of 12 movies gives formatTitle(name, 5,
			// 12).
			fragment.titleView.setText(fragment.formatTitle(fragment.actor.getName(), position + 1, fragment.itemsAdapter.size()));
		}
	}

	public static final class MoviesHandler extends Handler
	{
		public ActorMoviesFragment fragment;

		public MoviesHandler(ActorMoviesFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			if(null == fragment)
			{
				return;
			}

			switch(msg.what)
			{
				case 6: // show a toast
				{
					final Bundle bundle = msg.getData();
					if(null != bundle)
					{
						// The text and the toast parameters are looked up under keys held as
						// string resources.
						String text = bundle.getString(fragment.getString(R.string.info_key));
						int[] params = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
						// The toast shows only when params holds exactly four ints, in the order
						// gravity, x offset, y offset, text size; any other length shows nothing.
						if(null != params && 4 == params.length)
						{
							final Activity activity = fragment.getActivity();

							int gravity = params[0];
							int xoffset = params[1];
							int yoffset = params[2];
							int textSize = params[3];

							View contentView = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null);
							TextView textView = contentView.findViewById(R.id.toast_text);
							// The int is passed to setTextSize(float), so it is taken as scaled
							// pixels.
							textView.setTextSize(textSize);
							textView.setText(text);

							Toast toast = new Toast(activity);
							toast.setGravity(gravity, xoffset, yoffset);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(contentView);
							toast.show();
						}
					}
				}
				break;
				case 3: // movies of the actor loaded
				{
					final Bundle bundle = msg.getData();
					if(null != bundle)
					{
						final List<MovieBean> movieBeans = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));

						// Clearing first makes a reload replace the list instead of adding to it;
						// a null list leaves the grid empty.
						fragment.itemsAdapter.clear();
						if(null != movieBeans)
						{
							fragment.itemsAdapter.addAll(0, movieBeans);
						}

						// The grid is attached only once data has arrived, and again on each
						// reload, since release() detaches it.
						fragment.gridView.setAdapter(fragment.bridgeAdapter);

						// With 8 movies the title gets formatTitle(name, 1, 8); with none it gets
						// formatTitle(name, 0, 0).
						fragment.titleView.setText(fragment.formatTitle(fragment.actor.getName(), 
							null != movieBeans && !movieBeans.isEmpty() ? 1 : 0, 
							fragment.itemsAdapter.size()));

						if(null != movieBeans && !movieBeans.isEmpty())
						{
							// Posted only for a non-empty list, so it runs later on the UI thread,
							// after this message has been handled.
							fragment.gridView.post(new DispatchTask(this, 1));
						}
					}
				}
				break;
				default:
					break;
			}
		}
	}
}
