/*
 * Lists the actors from the local database in a three-column leanback grid, and opens an
 * ActorMoviesFragment for the actor that is clicked. onCreate builds the presenter, item list and
 * bridge adapter. onCreateView inflates and caches the views, and when the bridge has no items it
 * sends message 3 to ActorsLoadHandler, which queries the database, fills the list and attaches
 * the grid. The title follows the focused actor's name and position. release() drops the cached
 * views and cuts the links between the page, its helpers and the presenter.
 */
package app.actor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActorPresenter;
import app.base.BaseFragment;
import tasks.DispatchTask;
import app.util.FragmentSet;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.data.db.cls.DBMgr;
import com.vallarex.ActorBean;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;

import java.util.ArrayList;

public class ActorsFragment extends BaseFragment
{
	public TextView titleView;
	public VerticalGridView gridView;
	/**
	 * Used as the grid's adapter: it wraps the presenter and is linked to itemsAdapter in
	 * onCreate.
	 */
	public ActorPresenter.ActorSelectionListener bridgeAdapter;
	public ActorPresenter presenter;
	public RelativeLayout contentRoot;

	public ActorsLoadHandler handler;
	public ActorClickListener clickListener;
	public ActorSelectionListener selectionListener;

	public View contentView;
	public androidx.leanback.widget.ArrayObjectAdapter itemsAdapter;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created in onCreate with no Looper given, so its messages, and the database query they
		// run, are handled on the main thread.
		handler = new ActorsLoadHandler(this);

		clickListener = new ActorClickListener(this);

		presenter = new ActorPresenter(getContext());
		itemsAdapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
		bridgeAdapter = new ActorPresenter.ActorSelectionListener(presenter);

		bridgeAdapter.setAdapter(itemsAdapter);
		presenter.addListener(clickListener);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The host must be a BaseActivity; the cast fails with any other host.
		BaseActivity activity = (BaseActivity)getActivity();
		activity.hideBottomUIMenu();

		if(null == contentView)
		{
			contentView = inflater.inflate(R.layout.actors_fragment, container, false);
		}

		if(null == contentRoot)
		{
			contentRoot = contentView.findViewById(R.id.actors_content_root_v);
		}

		if(null == titleView)
		{
			titleView = contentView.findViewById(R.id.actors_content_title_v);
		}

		if(null == gridView)
		{
			gridView = contentView.findViewById(R.id.actors_content_list_v);
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing((int)getResources().getDimension(R.dimen.movies_item_vertical_spacing));

			// The selection listener is created with the grid, unlike the click listener created
			// in onCreate.
			selectionListener = new ActorSelectionListener(this);

			gridView.addOnChildViewHolderSelectedListener(selectionListener);
		}

		if(null != bridgeAdapter)
		{
			// Loads only when the bridge reports no items, so a page that still holds its list
			// skips the query.
			if(bridgeAdapter.getItemCount() <= 0)
			{
				// nothing shown yet: load the actors
				Utils.sendMsg(handler, 3);
			}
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
		// The cached view and the views found in it are dropped here, so the next onCreateView
		// inflates a new layout and sets up its grid.
		contentView = null;

		FragmentSet.getInstance().remove(this);

		// Detaches the adapter before the grid reference is dropped, so the old grid stops drawing
		// through the presenter.
		gridView.setAdapter(null);
		gridView = null;
		titleView = null;
		contentRoot = null;

		if(null != presenter)
		{
			// The presenter's items and delegates are cut by hand, releasing what they hold as the
			// fragment goes away.
			presenter.listeners.clear();
			presenter.listeners = null;
			presenter.clickListener.presenter = null;
			presenter.clickListener = null;
			presenter.keyListener.presenter = null;
			presenter.keyListener = null;
			presenter = null;
		}

		if(null != clickListener)
		{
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

	public static final class ActorClickListener implements OnAdapterItemListener
	{
		public ActorsFragment fragment;

		public ActorClickListener(ActorsFragment fragment)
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

			// The clicked actor is handed to the new page, which keeps it in its arguments.
			ActorBean item = (ActorBean) fragment.itemsAdapter.get(pos);
			BaseActivity activity = (BaseActivity)fragment.getActivity();
			activity.changeFragment(new ActorMoviesFragment(item));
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

	public static final class ActorSelectionListener extends OnChildViewHolderSelectedListener
	{
		public ActorsFragment fragment;

		public ActorSelectionListener(ActorsFragment fragment)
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

			// The title shows the focused actor: the third of 20 gives formatTitle(name, 3, 20).
			ActorBean item = (ActorBean)fragment.itemsAdapter.get(position);
			fragment.titleView.setText(fragment.formatTitle(item.getName(), position + 1, fragment.itemsAdapter.size()));
		}
	}

	public static final class ActorsLoadHandler extends Handler
	{
		public ActorsFragment fragment;

		public ActorsLoadHandler(ActorsFragment fragment)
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
				case 3: // load the actors from the database
					{
						// The query runs on the handler's thread, inside handleMessage.
						ArrayList<ActorBean> actors = DBMgr.Ins().queryActorBeansByCode();
						// Clearing first makes a reload replace the list; a null result leaves the
						// grid empty.
						fragment.itemsAdapter.clear();
						if(null != actors)
						{
							fragment.itemsAdapter.addAll(0, actors);
						}

						fragment.gridView.setAdapter(fragment.bridgeAdapter);

						// The title is set only when actors were found; an empty result leaves it
						// unchanged.
						if(null != actors && !actors.isEmpty())
						{
							fragment.titleView.setText(fragment.formatTitle(actors.get(0).getName(), 1, fragment.itemsAdapter.size()));
							// Posted to the grid, so it runs after this message has been handled,
							// and only when the list is not empty.
							fragment.gridView.post(new DispatchTask(this, 2));
						}
					}
					break;
				default:
					break;
			}
		}
	}
}
