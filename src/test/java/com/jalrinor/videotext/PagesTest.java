/*
 * Tests the page screens: pager position and subtitle, pages typed into the dialog behind the
 * floating button, subpage stepping with the arrows, the error layout for a page that does not
 * exist, and BaseTextAdapter's page list and URL tokens. The UI tests open a channel from the list
 * and read the fragment whose menu is visible; the adapter tests build BaseTextAdapter directly
 * and fetch through the proxy set up by the base class.
 */
package com.jalrinor.videotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.videotext.adapters.BaseTextAdapter;
import com.jalrinor.videotext.exception.PageNotFoundException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PagesTest extends VideotextTestCase {

    /**
     * Opens the dialog with the floating button, types into it, presses OK, and idles the main
     * looper so the pager moves before the asserts.
     */
    private void enterPage(final String text) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagerShowsChannelAndPageSwipesAndTakesTypedPages() throws Exception {
        startActivity();
        openDrawerItem(0);
        tapRow(0);
        assertEquals("Alpentext", title());
        assertEquals("100", subtitle());
        pager().setCurrentItem(1);
        assertEquals("101", subtitle());
        enterPage("250");
        assertEquals("250", subtitle());
        // The pager position is the page minus 100: item 0 shows 100, item 1 shows 101, so page
        // 250 lands on item 150.
        assertEquals(150, pager().getCurrentItem());
        // An empty entry leaves both page and position as they were.
        enterPage("");
        assertEquals("250", subtitle());
        assertEquals(150, pager().getCurrentItem());
    }

    /**
     * Checks that the given layout is visible, the visibility of each arrow, and the subpage
     * number shown.
     */
    private void assertShown(final int layout, final int left, final int right, final String index) {
        View page = shownPage().getView();
        assertEquals(View.VISIBLE, page.findViewById(layout).getVisibility());
        assertEquals(left, page.findViewById(R.id.page_index_left).getVisibility());
        assertEquals(right, page.findViewById(R.id.page_index_right).getVisibility());
        assertEquals(index, ((TextView) page.findViewById(R.id.page_current_index_textview)).getText().toString());
    }

    private void tapArrow(final int arrow) throws InterruptedException {
        shownPage().getView().findViewById(arrow).performClick();
        flush();
    }

    @Test
    public void pageShowsItsImageStepsThroughSubpagesAndShowsAMissingPageAsError() throws Exception {
        startActivity();
        openDrawerItem(0);
        tapRow(2);
        pager().setCurrentItem(1);
        flush();
        // On subpage 1 the left arrow is INVISIBLE, not GONE, while the right one shows.
        assertShown(R.id.page_layout_image, View.INVISIBLE, View.VISIBLE, "1");
        assertNotNull(((ImageView) shownPage().getView().findViewById(R.id.page_image)).getDrawable());
        tapArrow(R.id.page_index_right);
        assertShown(R.id.page_layout_image, View.VISIBLE, View.VISIBLE, "2");
        tapArrow(R.id.page_index_right);
        // Subpage 3 is the last of page 101, so the right arrow hides.
        assertShown(R.id.page_layout_image, View.VISIBLE, View.INVISIBLE, "3");
        tapArrow(R.id.page_index_left);
        assertShown(R.id.page_layout_image, View.VISIBLE, View.VISIBLE, "2");

        pager().setCurrentItem(2);
        flush();
        // Page 102 at item 2 shows the error layout in place of an image.
        assertEquals(View.VISIBLE, shownPage().getView().findViewById(R.id.page_layout_error).getVisibility());
    }

    @Test
    public void pageListHoldsTheSubpagesUpToTheFirstMissingOne() throws Exception {
        BaseTextAdapter adapter = new BaseTextAdapter(13, "Bergtext", "http://bergtext.example/%p/%i.png");
        // Comparing the count before and after shows that getPageList closes every stream it
        // opens.
        int open = OPEN_STREAMS.get();
        // Page 101 has three subpages; the list stops at the first that is not there.
        assertEquals(3, adapter.getPageList(101).size());
        assertEquals(open, OPEN_STREAMS.get());
        try {
            adapter.getPageList(102);
            fail();
        } catch (PageNotFoundException expected) {
            // Not even subpage 1 exists.
        }
    }

    @Test
    public void urlTokens() {
        // %h gives the page rounded down to the hundred: 234 gives 200.
        assertEquals("200/234_5", new BaseTextAdapter(1, "t", "%h/%p_%i").getUrl(234, 5));
        // A digit pads the value with zeros: %3p turns 7 into 007, %2i turns 3 into 03, and %4h
        // turns 0 into 0000.
        assertEquals("007-03-0000", new BaseTextAdapter(1, "t", "%3p-%2i-%4h").getUrl(7, 3));
        // The width is only a minimum: %2p still writes 234 in full, while %4h pads 200 to 0200.
        assertEquals("234-0200", new BaseTextAdapter(1, "t", "%2p-%4h").getUrl(234, 1));
    }
}
