/*
 * Builds the header strips of the app's screens by inflating a layout and appending it to the view
 * with id layout_header in the calling activity's content view, so each method needs
 * setContentView to have run first. The three title variants differ in what the header offers:
 * back and home buttons, a property list button, or text alone. addProductSearch wires up an
 * autocomplete box. Its Enter key, suggestion taps and commit button all lead to the commit
 * button's click handler, which either opens the products screen or warns about an empty query.
 * addProductSearchCallout appends a tappable, animated banner after whatever views the header
 * already holds.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.ServiceConnectionRecord;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.ApplicationGraphics;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.ui.productsearch.InstantProductSearchAdapter;
import com.ralrevex.westfield.ui.productsearch.ProductSearchCalloutScreen;
import com.ralrevex.westfield.ui.productsearch.ProductsScreen;

public class Title {
    /**
     * StyleManager supplies both button backgrounds and the header styling, so the header is
     * styled before it is attached.
     */
    public static void setDefaultWindowTitle(final Activity activity, String titleText) {
        StyleManager style = new StyleManager(activity);
        View layoutHeader = View.inflate(activity, R.layout.window_title_back_text, null);
        TextView titleTextView = (TextView) layoutHeader.findViewById(R.id.title_text);
        Button buttonBack = (Button) layoutHeader.findViewById(R.id.title_button_back);
        Button buttonLobby = (Button) layoutHeader.findViewById(R.id.title_button_home);
        buttonBack.setBackgroundDrawable(style.getBackButtonBackground());
        buttonLobby.setBackgroundDrawable(style.getHomeButtonBackground());
        style.setHeaderStyle(layoutHeader);

        // The null check means a layout without title_text shows no title instead of throwing.
        if (titleTextView != null)
            titleTextView.setText(titleText);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back only finishes this activity, returning to whatever is below it in the task.
                activity.finish();
            }
        });

        buttonLobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, DynamicPageScreen.class);
                // CLEAR_TOP makes Android remove the activities stacked above an existing
                // DynamicPageScreen instead of piling a new copy on top, so home unwinds the task
                // back to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });

        // The cast needs the content view to hold a LinearLayout with id layout_header; the header
        // is appended, so calling a title method twice stacks two headers.
        LinearLayout emptyHeader = (LinearLayout) activity.findViewById(R.id.layout_header);
        emptyHeader.addView(layoutHeader);
    }

    public static void setLobbyWindowTitle(final Activity activity, String titleText) {
        StyleManager style = new StyleManager(activity);
        View layoutHeader = View.inflate(activity, R.layout.window_title_lobby, null);
        TextView titleTextView = (TextView) layoutHeader.findViewById(R.id.title_text);
        Button buttonPropertyList = (Button) layoutHeader.findViewById(R.id.button_property_list);

        style.setLobbyHeaderStyle(layoutHeader);

        if (titleTextView != null)
            titleTextView.setText(titleText);

        // The property list button is looked up and checked for null, so the listener is attached
        // only when the layout contains it.
        if (buttonPropertyList != null) {
            buttonPropertyList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, PropertyListScreen.class);

                    // Clear this cache out
                    ApplicationGraphics context = (ApplicationGraphics) activity.getApplicationContext();
                    context.clearCache();

                    // CLEAR_TOP pops any activities above an existing PropertyListScreen, so going
                    // back to the list does not leave lobby screens on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            });
        }

        LinearLayout emptyHeader = (LinearLayout) activity.findViewById(R.id.layout_header);
        emptyHeader.addView(layoutHeader);
    }

    /**
     * Text-only header: no buttons and no StyleManager styling.
     */
    public static void setStaticWindowTitle(Activity activity, String title) {
        View layoutHeader = View.inflate(activity, R.layout.window_titile_text, null);
        TextView titleTextView = (TextView) layoutHeader.findViewById(R.id.title_text);

        if (titleTextView != null)
            titleTextView.setText(title);

        LinearLayout emptyHeader = (LinearLayout) activity.findViewById(R.id.layout_header);
        emptyHeader.addView(layoutHeader);
    }

    public static void addProductSearch(final Activity activity,
                                        WestfieldWebServiceInterface webService,
                                        String propertyUuid,
                                        String storeAccountId,
                                        String centerName) {


        ViewGroup headerView = (ViewGroup) activity.findViewById(R.id.layout_header);
        View searchView = View.inflate(activity, R.layout.product_search, null);
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.product_search_text);
        Button commitView = (Button) searchView.findViewById(R.id.product_search_commit);

        // Suggestions come from InstantProductSearchAdapter, built with the web service, property
        // id, this text view and the store id; the box shows whatever it supplies.
        InstantProductSearchAdapter adapter = new InstantProductSearchAdapter(activity, webService, propertyUuid, searchTextView, storeAccountId);
        searchTextView.setAdapter(adapter);

        searchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is acted on only at key release, so one press triggers one search;
                // returning false lets the key event carry on to the view's default handling.
                if(KeyEvent.KEYCODE_ENTER == keyCode &&
                        event.getAction() == KeyEvent.ACTION_UP) {

                    commitView.performClick();
                }
                return false;
            }
        });

        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped suggestion is copied into the box first because the commit handler
                // reads its query from the text view, not from the adapter item.
                TextView textView = (TextView)view;
                searchTextView.setText(textView.getText());
                commitView.performClick();
            }
        });

        View searchClearView = searchView.findViewById(R.id.product_search_clear);
        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing, a commit finds an empty query and shows the notice dialog.
                searchTextView.setText("");
            }
        });

        headerView.addView(searchView);

        // Enter and suggestion taps reach this handler through performClick, so this is the single
        // place where a search starts.
        commitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String searchString = searchTextView.getText().toString();
                // Example: an empty box gives length 0 and shows the notice; any other text, even
                // spaces only, is searched as typed.
                if (searchString.length() > 0) {
                    // Records the search against the last visited property kept in
                    // WestfieldStorage, which need not be the propertyUuid given to the adapter;
                    // send runs before the products screen starts.
                    ServiceConnectionRecord connect = new ServiceConnectionRecord(
                            activity,
                            WestfieldStorage.getLastVisitedPropertyUuid(activity),
                            "",
                            "",
                            "",
                            "Google Product Search");
                    connect.send();

                    Intent intent = new Intent(activity, ProductsScreen.class);
                    intent.putExtra("searchString", searchString);
                    intent.putExtra("store.accountId", storeAccountId);
                    intent.putExtra("centerName", centerName);
                    activity.startActivity(intent);
                } else {
                    DialogNotice dialog = new DialogNotice(activity);
                    dialog.setTitle("Please enter a value to search for.");
                    dialog.setCenterButton("OK", null);
                    dialog.show();
                }
            }
        });
    }

    public static void addProductSearchCallout(final Activity activity) {
        ViewGroup headerView = (ViewGroup) activity.findViewById(R.id.layout_header);
        LinearLayout layoutAboutSearch = (LinearLayout)View.inflate(activity, R.layout.header_about_search, null);
        layoutAboutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, ProductSearchCalloutScreen.class);
                activity.startActivity(intent);
            }
        });

        // The animation is set on the view, not started, so it plays when the banner is first
        // drawn after being added below.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_to_top);
        layoutAboutSearch.setAnimation(anim);

        // FILL_PARENT width with WRAP_CONTENT height makes the banner span the header while taking
        // only its own height.
        headerView.addView(layoutAboutSearch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
