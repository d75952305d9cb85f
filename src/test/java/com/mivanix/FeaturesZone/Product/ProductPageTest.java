/*
 * Opens the product page through ActionManager, either from a product parsed from the server's
 * reply, from an id, or from edited reply JSON. Each test builds the activity that was started and
 * checks what the page shows: price, quantity stepper, variation choice, basket counts, comments,
 * the description sheet and comment sending. openedPage() waits until the title is filled, so
 * checks do not run before the product has loaded.
 */
package com.mivanix.FeaturesZone.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mive.online.R;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.Act_ProductPage;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String read(String url) throws Exception {
        // Reads the whole reply as UTF-8; try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The product as a product card holds it (read from the server's product reply). */
    private ObjProduct cardProduct(int id) throws Exception {
        // Parses the server's own product reply, so the page starts from the same object a product
        // card would pass.
        return ObjProduct.GetProductFromApi(new JSONObject(read(LinkMaker.getProduct(context, id))));
    }

    /** The page that ActionManager opened, once its product is shown. */
    private Act_ProductPage openedPage() {
        // ActionManager starts the page through the application context, so the intent is recorded
        // on the application's shadow.
        Intent intent = shadowOf(context).getNextStartedActivity();
        Act_ProductPage page = Robolectric.buildActivity(Act_ProductPage.class, intent).setup().get();
        TextView title = page.findViewById(R.id.act_product_page_title);
        Wait.until(() -> title.length() > 0);
        return page;
    }

    private static void settle() {
        // Advances the main looper by 100 ms of fake time, so posted and short delayed work such
        // as list layout runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Act_ProductPage page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void simpleProductFromCardAddsItsQuantityToBasketAndShowsComments() throws Exception {
        new ActionManager(context).goProductPageWithObject(cardProduct(101));
        Act_ProductPage page = openedPage();
        assertEquals("Blue Shirt", text(page, R.id.act_product_page_title));
        // The sale price is formatted with thousands separators, and only its start is compared.
        assertTrue(text(page, R.id.text_footer_sale_price).startsWith("90,000"));
        page.findViewById(R.id.image_plus_entity).performClick();
        // The count starts at 1, so one press of plus shows 2.
        assertEquals("2", text(page, R.id.text_count_price));
        page.findViewById(R.id.card_footer_addBasket).performClick();
        // A simple product is stored under variation id 0.
        assertEquals(2, new BasketManager(context).getBasketCount(101, 0));

        // two comments with answers (the first answer in the comment's reply block), none held for review
        RecyclerView comments = page.findViewById(R.id.act_product_page_comments);
        // The comments adapter is set only after the comments have loaded from the server.
        Wait.until(() -> comments.getAdapter() != null);
        settle();
        // Two comments and one answer give three rows: the first answer is shown inside its
        // comment, and the other answer has a row of its own.
        assertEquals(3, comments.getAdapter().getItemCount());
        View first = comments.getLayoutManager().findViewByPosition(0);
        assertEquals("Shop: Thank you for your comment.", text(first, R.id.textView_ReplayCommentContent));
        assertEquals("Mine too.", text(comments.getLayoutManager().findViewByPosition(1), R.id.textView_CommentContent));
        // The third row has no answer, so its reply block is hidden.
        assertEquals(View.GONE, comments.getLayoutManager().findViewByPosition(2).findViewById(R.id.replay_layout_comment).getVisibility());
    }

    @Test
    public void variableProductByIdChoosesTheMatchingVariationOrSaysThereIsNone() {
        // Opens by product id given as a string, with an empty third argument.
        new ActionManager(context).action(ActionManager.ACTION_PRODUCT_PAGE, "103", "");
        Act_ProductPage page = openedPage();
        settle();
        RecyclerView colours = page.findViewById(R.id.view_creat_variable_list);
        TextView state = page.findViewById(R.id.act_product_page_variation_state);
        View plus = page.findViewById(R.id.image_plus_entity);
        plus.performClick(); // before a choice the stepper asks for one
        assertEquals(context.getString(R.string.not_selected_variables), ShadowToast.getTextOfLatestToast());

        colours.getLayoutManager().findViewByPosition(0).performClick(); // red, 4 in stock
        assertTrue(text(page, R.id.text_footer_sale_price).startsWith("210,000"));
        assertEquals(View.GONE, state.getVisibility());
        // The count starts at 1, and presses take it to 2, 3 and 4; the fourth press would pass
        // the stock of 4 and is refused.
        for (int i = 0; i < 4; i++)
            plus.performClick(); // the fourth, to 5, is refused
        assertEquals("4", text(page, R.id.text_count_price));
        page.findViewById(R.id.card_footer_addBasket).performClick();
        assertEquals(4, new BasketManager(context).getBasketCount(103, 1031));

        settle();
        // No variation matches this option, so the state line shows the not-exist message.
        colours.getLayoutManager().findViewByPosition(2).performClick(); // green: no variation
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(context.getString(R.string.notexist_variable), state.getText().toString());

        settle();
        // Choosing another colour resets the count to 1.
        colours.getLayoutManager().findViewByPosition(1).performClick(); // blue: the count starts again
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("1", text(page, R.id.text_count_price));
        page.findViewById(R.id.card_footer_addBasket).performClick();
        assertEquals(1, new BasketManager(context).getBasketCount(103, 1032));
    }

    @Test
    public void variationMatchesEachChooserByItsOwnAttribute() throws Exception {
        // the shoes with a second chooser, the trim, whose values are the colours' too
        JSONObject json = new JSONObject(read(LinkMaker.getProduct(context, 103)));
        // The extra attribute is marked as a variation attribute and offers the same option slugs
        // as the colours, so a match must compare each chooser's own attribute name.
        json.getJSONArray("attributes").put(new JSONObject("{\"name\":\"Trim\",\"slug\":\"pa_trim\",\"position\":3,\"visible\":true,"
                + "\"variation\":true,\"type\":\"\",\"options\":[{\"name\":\"Red\",\"slug\":\"red\"},{\"name\":\"Blue\",\"slug\":\"blue\"}]}"));
        JSONArray variations = json.getJSONArray("variations");
        // The first variation gets a blue trim and the second a red trim.
        variations.getJSONObject(0).getJSONArray("attributes").put(new JSONObject("{\"name\":\"Trim\",\"option\":\"blue\"}"));
        variations.getJSONObject(1).getJSONArray("attributes").put(new JSONObject("{\"name\":\"Trim\",\"option\":\"red\"}"));
        new ActionManager(context).goProductPageWithObject(ObjProduct.GetProductFromApi(json));
        Act_ProductPage page = openedPage();
        settle();
        ViewGroup choosers = page.findViewById(R.id.ln);
        RecyclerView colours = choosers.getChildAt(0).findViewById(R.id.view_creat_variable_list);
        RecyclerView trims = choosers.getChildAt(1).findViewById(R.id.view_creat_variable_list);
        colours.getLayoutManager().findViewByPosition(0).performClick(); // red
        // Red colour with blue trim matches only the first variation, 1031.
        trims.getLayoutManager().findViewByPosition(1).performClick(); // blue trim: the red shoe, not the blue one with red trim
        assertTrue(text(page, R.id.text_footer_sale_price).startsWith("210,000"));
        page.findViewById(R.id.card_footer_addBasket).performClick();
        assertEquals(1, new BasketManager(context).getBasketCount(103, 1031));
        // The other variation must not have been added.
        assertEquals(0, new BasketManager(context).getBasketCount(103, 1032));
    }

    @Test
    public void unknownProductIdSaysSomethingWentWrong() {
        // 999 is an id the server has no product for.
        new ActionManager(context).goProductPageWithPID(999);
        Act_ProductPage page = Robolectric.buildActivity(Act_ProductPage.class, shadowOf(context).getNextStartedActivity()).setup().get();
        // The product is fetched after setup, so the test waits for the error toast rather than
        // checking it at once.
        Wait.until(() -> context.getString(R.string.issue_happened).equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is hidden even though the load failed.
        assertEquals(View.GONE, page.findViewById(R.id.act_product_page_loading).getVisibility());
    }

    @Test
    public void descriptionSheetShowsTheDescriptionAndTheVisibleAttributesAlsoWhenRecreated() throws Exception {
        new ActionManager(context).goProductPageWithObject(cardProduct(103));
        // The controller is kept so the activity can be recreated below.
        ActivityController<Act_ProductPage> controller = Robolectric.buildActivity(Act_ProductPage.class, shadowOf(context).getNextStartedActivity()).setup();
        // The attributes button opens the description sheet on its attributes tab.
        controller.get().findViewById(R.id.act_product_page_attributes).performClick();
        settle();
        showsTheShoesOnTheAttributesTab(controller.get());
        controller.recreate(); // the system makes the sheet again, as after a rotation
        settle();
        showsTheShoesOnTheAttributesTab(controller.get());
    }

    private static void showsTheShoesOnTheAttributesTab(Act_ProductPage page) {
        // The sheet is looked up by its fragment tag, and after recreation the restored fragment
        // is found under that same tag.
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("description");
        ViewPager content = sheet.getDialog().findViewById(R.id.bottom_sheet_viewpager);
        // Tab index 1 is the attributes tab the button opened.
        assertEquals(1, content.getCurrentItem());
        // The description is loaded into a WebView as data, and the shadow keeps the last HTML
        // passed to it.
        String html = shadowOf((android.webkit.WebView) content.findViewById(R.id.act_product_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Light shoes for running."));
        LinearLayout attributes = content.findViewById(R.id.lnmain);
        assertEquals(2, attributes.getChildCount()); // the maker code is not visible
        assertEquals("Color", text(attributes.getChildAt(0), R.id.cell_spici_child_txt));
        // A multi-option attribute is shown as its option names joined with ", ".
        assertEquals("Red, Blue, Green", text(attributes.getChildAt(0), R.id.cell_spici_child_txtval));
        assertEquals("Size", text(attributes.getChildAt(1), R.id.cell_spici_child_txt));
    }

    @Test
    public void shortCommentIsRefusedAndAGoodOneReachesTheServerHeldForReview() throws Exception {
        new ActionManager(context).goProductPageWithObject(cardProduct(101));
        Act_ProductPage page = openedPage();
        page.findViewById(R.id.act_product_page_send_comment).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.editText_content);
        View submit = dialog.findViewById(R.id.button_submit);

        // A two-character comment is refused with a toast before anything is sent.
        content.setText("ok");
        submit.performClick();
        assertEquals(context.getString(R.string.msg_more_than_3char), ShadowToast.getTextOfLatestToast());
        content.setText("Soft and warm");
        server.stop(); // the server can't be reached: it says so and the button can send again
        submit.performClick();
        // The send runs in the background, so the test waits for the failure toast.
        Wait.until(() -> context.getString(R.string.error_in_sent_comment).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the failure the dialog stays open, so the same button can send again.
        assertTrue(dialog.isShowing());
        // The new server is stored in the field, so the @After method stops this instance.
        server = ShopStart.server();
        submit.performClick();
        Wait.until(() -> context.getString(R.string.comment_published_after_review).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.heldComments(101).size()); // the data file holds one already
        // The new comment is the second one held, after the one the data file already has.
        assertEquals("Soft and warm", server.heldComments(101).get(1).getString("content"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second after success, the dialog has closed.
        assertFalse(dialog.isShowing());
    }
}
