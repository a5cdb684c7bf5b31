/*
 * Signs in, opens the favourites screen and waits for the stub servers' favourite recording to
 * appear, then deletes it through the long-press menu. The deletion is checked at the server. The
 * test polls the "favorites" records until none pairs user P1001 with resource R1, and only then
 * expects the list to be empty.
 */
package com.zy.fmc.activity.qiaowen;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StandIns;

/**
 * A parent's Qiaowen favourites are listed by kind; deleting one removes it at the school.
 */
@RunWith(RobolectricTestRunner.class)
public class QWenFavActivityTest {

	@Test
	public void aFavouriteIsListedAndDeleted() throws Exception {
		final StandIns servers = StandIns.start();
		Screens.signIn();
		QWenFavActivity favourites = Robolectric.buildActivity(QWenFavActivity.class).setup().visible().get();
		final View screen = favourites.getWindow().getDecorView();
		Screens.idleUntil("the favourite recording", () -> Screens.withText(screen, "Animals 朗读") != null);
		ListView audio = (ListView) favourites.findViewById(R.id.resFavListViewId);
		assertEquals(1, audio.getAdapter().getCount());

		// The long-click listener is called directly. Its menu is then the latest dialog, and the
		// first entry of that menu's list is clicked as the delete action.
		audio.getOnItemLongClickListener().onItemLongClick(audio, audio.getChildAt(0), 0, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = Screens.first(menu.getWindow().getDecorView(), ListView.class);
		items.performItemClick(items.getChildAt(0), 0, 0);
		Screens.idleUntil("the favourite is removed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Returns false while any record still pairs P1001 with R1, so idleUntil keeps
				// waiting. It returns true once none does, which includes an empty record list.
				for (Map<String, Object> f : servers.records("favorites")) {
					if ("P1001".equals(f.get("userId")) && "R1".equals(f.get("resourceId"))) {
						return false;
					}
				}
				return true;
			}
		});
		assertEquals(0, audio.getAdapter().getCount());
	}
}
