/*
 * Fetches a channel list as JSON on a background runnable, saves a copy to storage, and rebuilds
 * the shared category tables held in AppMain: an "all" category with every channel, one list per
 * category, and a favourites category filtered from stored names. It then restores the current
 * category and channel from stored strings, falling back to index 0. Listeners are notified when a
 * run that still finds its loader finishes, whether or not data arrived. ChannelLoader is a lazily
 * created singleton, and release cancels the pending fetch future.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.cherry.cr.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import core.BaseLoader;
import chal.ChalItem;
import app.collections.KindMap;
import app.collections.MapBase;
import kind.KindItem;
import parse.ChannelContext;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import utils.AppMain;

public final class ChannelLoader extends BaseLoader
{
	/**
	 * Holds the loader only weakly, so a queued fetch doesn't keep a released loader reachable;
	 * run returns without notifying anyone once it has been collected.
	 */
	public static final class ListFetchTask implements Runnable
	{
		public final WeakReference<ChannelLoader> owner;

		public ListFetchTask(ChannelLoader loader)
		{
			owner = new WeakReference<>(loader);
		}

		@Override
		public final void run()
		{
			ChannelLoader loader = owner.get();

			if(loader == null)
				return;
			String listJson = OKHttpUtils.getIns().getUrlStr("http://lc.channels.example:26789/list/LIST_ID/cr.json", loader.getRequestParams(AppMain.ctx(), true) );
			String.format("ScanChalListTask valStr = %s", listJson);

			// An empty or null response skips parsing and leaves AppMain's previous tables as they
			// were, but listeners are still notified at the end.
			if(!TextUtils.isEmpty(listJson))
			{
				Utils.saveDataToSD(AppMain.ctx(), "cr_live_datas.json", listJson);

				ChannelContext channelContext = new ChannelContext(loader);

				if(!TextUtils.isEmpty(listJson))
				{
					channelContext.lookupKind = new KindItem();
					// Channels are numbered from 1 in list order; the final count also decides
					// whether favourites and the saved selection are restored.
					channelContext.loader.channelCount = 0;

					// The old map and list are emptied before being replaced, so code still
					// holding the previous objects sees them empty rather than stale.
					MapBase<String, ArrayList<ChalItem>> kindVals = AppMain.kindVals;
					if(kindVals != null)
						kindVals.clear();

					ArrayList<KindItem> kindKeys = AppMain.kindKeys;
					if(kindKeys != null)
						kindKeys.clear();

					AppMain.kindVals = new KindMap<>();
					AppMain.kindKeys = new ArrayList<>();

					// The "all" kind goes in first, at index 0, making it the fallback category;
					// its list is channelContext.channels, so every parsed channel also lands
					// there.
					KindItem allKind = new KindItem();
					allKind.label = allKind.kind = AppMain.ctx().getString(R.string.all_tv);
					AppMain.kindKeys.add(allKind);
					ArrayList<ChalItem> allChannels = channelContext.channels = new ArrayList<>();
					AppMain.kindVals.put(allKind.kind, allChannels);

					try
					{
						JsonElement element = JsonParser.parseString(listJson);
						if(element != null)
						{
							JsonArray array = element.getAsJsonObject().getAsJsonArray("data");
							// A missing "data" array yields zero channels and skips the favourites
							// block.
							int ln = array == null ? 0 : array.size();

							for(int i=0; i<ln; i++)
							{
								// Each entry must be an object with "name" and "url"; if either is
								// missing the exception is caught below and both shared tables are
								// discarded.
								JsonObject channelJson = array.get(i).getAsJsonObject();
								String category = JsonHelper.getAsString(channelJson, "category");
								String deco     = JsonHelper.getAsString(channelJson, "deco");

								ChalItem ch     = new ChalItem();
								ch.displayName  = ch.name = channelJson.get("name").getAsString();

								if(!TextUtils.isEmpty(deco))
									deco.equals("1");

								ch.url          = channelJson.get("url").getAsString();

								// lookupKind is a reused probe with only its kind set;
								// ArrayList.indexOf matches it against existing kinds through
								// KindItem.equals.
								KindItem kind   = channelContext.lookupKind;
								kind.kind       = category;

								// A category is added the first time one of its channels appears,
								// so categories keep first-seen order: A, B, A gives [all, A, B].
								if(AppMain.kindKeys.indexOf(kind) < 0)
								{
									KindItem newKind = new KindItem();
									newKind.kind     = category;
									newKind.label    = category;
									AppMain.kindKeys.add(newKind);
									AppMain.kindVals.put(category, new ArrayList<>());
								}
								// Pre-increment, so the first channel gets index 1.
								ch.index        = ++channelContext.loader.channelCount;

								// Relies on the list created when this category was first seen.
								AppMain.kindVals.getOrDefault(category, null).add(ch);
								channelContext.channels.add(ch);
							}
						}

						if(channelContext.loader.channelCount > 0)
						{
							KindItem favKind = new KindItem();
							String favLabel = AppMain.res().getString(R.string.sc_tv);
							favKind.kind    = favLabel;
							favKind.label   = favLabel;
							AppMain.kindVals.put(favLabel, new ArrayList<>());
							AppMain.kindKeys.add(favKind);
							ArrayList<ChalItem> favChannels = AppMain.kindVals.getOrDefault(favKind.kind, null);

							// Favourites are stored as names; each is matched by a probe ChalItem
							// carrying only a name, added in stored order, and the stored list is
							// rewritten with only the names that matched, or removed when none
							// did.
							ArrayList favs = (ArrayList) AppAdapter.getInstance().getObj("FAV-LIST");

							if(favs != null)
							{
								int len = favs.size();
								if(len > 0)
								{
									ArrayList<String> adds = new ArrayList<>();
									for(int i=0; i<len; i++)
									{
										ChalItem ch = new ChalItem();
										ch.name = (String) favs.get(i);

										int idx = channelContext.channels.indexOf(ch);
										if(idx >= 0)
										{
											favChannels.add(channelContext.channels.get(idx));
											adds.add(ch.name);
										}
									}
									if(adds.size() > 0)
									{
										AppAdapter.getInstance().saveObj("FAV-LIST", adds);
									}
									else
									{
										AppAdapter.getInstance().remove("FAV-LIST");
									}
								}
							}

							String kindName   = AppAdapter.getInstance().getStr("CUR-KIND");
							KindItem kindItem = new KindItem();
							kindItem.kind     = kindName;

							AppMain.kindIndex = AppMain.kindKeys.indexOf(kindItem);

							List<ChalItem> kindChannels = AppMain.kindVals.getOrDefault(kindName, null);

							// Falls back to kind 0 when the saved kind is unknown, has no list or
							// has an empty one; chalNum is only assigned inside the condition when
							// the first two checks pass, so the fallback sets it again.
							if(AppMain.kindIndex < 0 || kindChannels == null || (AppMain.chalNum = kindChannels.size()) <= 0)
							{
								AppMain.kindIndex = 0;
								KindItem firstKind = AppMain.kindKeys.get(AppMain.kindIndex);
								kindChannels = AppMain.kindVals.getOrDefault(firstKind.kind, null);
								AppMain.chalNum = kindChannels.size();
							}

							ChalItem chal = new ChalItem();
							chal.name = AppAdapter.getInstance().getStr("CUR-CHAL");

							// The saved channel is looked up by name within the chosen category
							// only; not found gives 0.
							if((AppMain.curChalIndex = kindChannels.indexOf(chal)) < 0)
								AppMain.curChalIndex = 0;

							AppMain.res().getString(R.string.decoder);

							// Counts the "all" and favourites kinds too, so two parsed categories
							// give 4.
							AppMain.kindNum = AppMain.kindKeys.size();

							ArrayList<ChalItem> decItems = new ArrayList<>(2);
							ChalItem item = new ChalItem();
							item.displayName = item.name = AppMain.res().getString(R.string.hw_dec);
							decItems.add(item);

							item = new ChalItem();
							item.displayName = item.name = AppMain.res().getString(R.string.sf_dec);
							decItems.add(item);

							AppMain.selKindIndex = AppMain.kindIndex;
						}
					}
					catch(Exception e)
					{
						// On a parse failure both shared tables are cleared and set to null rather
						// than left half filled.
						e.printStackTrace();

						MapBase<String, ArrayList<ChalItem>> vals = AppMain.kindVals;
						if(vals != null)
						{
							vals.clear();
							AppMain.kindVals = null;
						}

						ArrayList<KindItem> keys = AppMain.kindKeys;
						if(keys != null)
						{
							keys.clear();
							AppMain.kindKeys = null;
						}
					}
				}

				channelContext.loader     = null;
				channelContext.lookupKind = null;
				channelContext.channels   = null;
			}

			// Runs after a fetch with or without data, calling each listener from index 0 up to
			// listenerCount.
			for(int i1=0, ln1=loader.listenerCount; i1<ln1; i1++)
				loader.listeners.get(i1).onGetDataOver();
		}
	}

	/**
	 * Future of the running fetch; release cancels it with interruption and drops it.
	 */
	public Future<?> loadTask;

	public int channelCount;
	public static ChannelLoader instance = null;

	/**
	 * Creates the single instance lazily; the second check inside the lock keeps two racing
	 * callers from each creating one.
	 */
	public static ChannelLoader getInstance()
	{
		if(instance != null)
			return instance;

		synchronized(ChannelLoader.class)
        {
			if(instance != null)
				return instance;

		    instance = new ChannelLoader();

          return instance;
        }
	}

	@Override
	public final void release(Context ctx)
	{
		super.release(ctx);

		if(loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
	}
}
