/*
 * Shows a shopping center's opening hours in a ListView topped by a header cell, which holds a
 * center/store toggle, a sliding marker and a background video. onAttach loads both hour lists
 * from appLaunch, sets the first retailer entry aside and builds the CenterHoursAdaptor;
 * onCreateView and onViewCreated then wire up the header, the toggle and the adapter. The toggle
 * calls showHoursBy, which switches the adapter's viewMode, restyles the two buttons and animates
 * the marker. A broadcast receiver registered in onAttach downloads the center hours again as JSON
 * into the same list the adapter holds, and onDestroy unregisters it.
 */
package com.ralrevex.westfield.center_info;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.HoursVideoView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.CenterHours;
import com.ralrevex.westfield.objects.Hours;
import com.ralrevex.westfield.stores.StoresRetailerDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * CENTER INFO:HOURS
 * this class manages the HOURS screens behavior
 */
public class CenterHoursListFragment extends BaseFragment
{
    /**
     * Holds the first entry taken out of the retailer list in onAttach, so that entry never
     * appears among the store rows.
     */
    private Hours centerHours;
    private CustomTextView hours_by_center;
    private CustomTextView hours_by_store;
    private RelativeLayout hours_up_slider;
    private ListView listView;
    private View hoursTopCell;
    private CenterHoursAdaptor centerHoursAdaptor;
    /**
     * Replaced in onAttach by the list from appLaunch. The adapter keeps a reference to that same
     * object, and the item click handler indexes into it.
     */
    private ArrayList<Hours> retailersListArray = new ArrayList<Hours>();
    /**
     * Also shared by reference with the adapter. The receiver clears and refills it in place,
     * which is how a refresh reaches the list on screen.
     */
    private ArrayList<CenterHours> centerHoursListArray = new ArrayList<CenterHours>();
    private HoursBroadcastReceiver hoursBroadcastReceiver;
    private HoursVideoView videoView = null;
    private CustomTextView hours_todays;
    /**
     * Mirrors the adapter's viewMode. The item click handler reads it to decide whether a tap
     * opens a retailer.
     */
    private String currentView = "center";

    /**
     * Fired by the intent action registered in onAttach. Each broadcast starts a new asynchronous
     * download of the current center's hours.
     */
    public class HoursBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AppLaunch.Logger("HOURS", "INTENT : " + intent.toString());
            // refresh this list of center hours
            String serverToUse = "http://cdn.mallapp.example/v32/app_json/hours.json?c="+AppLaunch.currentCenter.getCenter_code()+"&cb="+AppLaunch.getTenMinutesCacheBreaker();
            // Parses the server's yyyy-MM-dd date, which parseFormat then rewrites as an
            // abbreviated month name and day of month.
            final SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd");
            final SimpleDateFormat toDay1 = new SimpleDateFormat("EE");
            final SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd");

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(serverToUse, null, new JsonHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // On failure nothing is changed, and the list keeps showing the previous
                    // hours.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray center_hours)
                {
                    // Cleared in place before parsing so that the adapter, which shares this list,
                    // ends up with only the new days. A JSON error on one entry skips that entry
                    // but keeps the rest.
                    centerHoursListArray.clear();
                    for (int i = 0; i < center_hours.length(); i++)
                    {
                        try
                        {
                            CenterHours a_c_hour = new CenterHours();

                            String theDate = center_hours.getJSONObject(i).getString("date");
                            try
                            {
                                // If the date fails to parse, the exception is ignored and the
                                // entry is still added, only without a formatted date.
                                Date date = toDay.parse(theDate);
                                a_c_hour.setDate(parseFormat.format(date));
                            }
                            catch (Exception e) { }

                            a_c_hour.setDescription(center_hours.getJSONObject(i).getString("description"));

                            a_c_hour.setOpen(AppLaunch.Convert24to12(center_hours.getJSONObject(i).getString("open")));

                            a_c_hour.setClose(AppLaunch.Convert24to12(center_hours.getJSONObject(i).getString("close")));

                            if (a_c_hour.getOpen().equalsIgnoreCase("00:00") && a_c_hour.getClose().equalsIgnoreCase("00:00"))
                            {
                                a_c_hour.setOpen("CLOSED");
                                a_c_hour.setClose("CLOSED");
                            }

                            String dayOfTheWeek = center_hours.getJSONObject(i).getString("week_day");
                            // The server sends weekday numbers, 0 for Sunday through 6 for
                            // Saturday. Any other value is shown as received.
                            if (dayOfTheWeek.equalsIgnoreCase("1"))
                                dayOfTheWeek = "Mon";
                            else if (dayOfTheWeek.equalsIgnoreCase("2"))
                                dayOfTheWeek = "Tue";
                            else if (dayOfTheWeek.equalsIgnoreCase("3"))
                                dayOfTheWeek = "Wed";
                            else if (dayOfTheWeek.equalsIgnoreCase("4"))
                                dayOfTheWeek = "Thu";
                            else if (dayOfTheWeek.equalsIgnoreCase("5"))
                                dayOfTheWeek = "Fri";
                            else if (dayOfTheWeek.equalsIgnoreCase("6"))
                                dayOfTheWeek = "Sat";
                            else if (dayOfTheWeek.equalsIgnoreCase("0"))
                                dayOfTheWeek = "Sun";

                            // An entry whose raw date matches AppLaunch.TodaysDate shows "Today"
                            // in place of the weekday, and the adapter gives that text its own
                            // size and color.
                            if (theDate.equalsIgnoreCase(AppLaunch.TodaysDate()))
                                dayOfTheWeek = "Today";

                            a_c_hour.setWeek_day(dayOfTheWeek);
                            centerHoursListArray.add(a_c_hour);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // notify the adapter
                    if (centerHoursAdaptor != null)
                    {
                        // The per-row animation is turned off so that a background refresh does
                        // not slide every row. notifyDataSetInvalidated makes the list rebuild its
                        // rows from the refilled array.
                        centerHoursAdaptor.animationOn = false;
                        centerHoursAdaptor.notifyDataSetInvalidated();
                        listView.startLayoutAnimation();
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);

        hoursBroadcastReceiver = new HoursBroadcastReceiver();
        // Registration here is paired with unregisterReceiver in onDestroy.
        mainWindowActivity.registerReceiver(hoursBroadcastReceiver, new IntentFilter("android.media.IMediaPlayer.videoexist"));

        centerHoursListArray = appLaunch.getHoursForCenter();
        retailersListArray = appLaunch.getHours(0);
        // Requires getHours(0) to return at least one entry. The first entry is removed before the
        // list reaches the adapter.
        centerHours = retailersListArray.get(0);      // the first entry is kept apart from the retailer list
        retailersListArray.remove(0);

        // The adapter is built only once per fragment instance, so a later attach reuses the
        // existing one.
        if (centerHoursAdaptor == null)
        {
            // getView is overridden and inflates its own layouts, so the resource id passed to the
            // superclass does not choose the row layout.
            centerHoursAdaptor = new CenterHoursAdaptor(context, R.id.center_name, centerHoursListArray, retailersListArray);
        }
    }

    private void showHoursBy(String hourRequested)
    {
        // Without retailers the toggle is hidden in onCreateView, and this check also refuses any
        // switch.
        if (retailersListArray == null || retailersListArray.size() < 1)
            return;

        listView.destroyDrawingCache();
        // Set before the invalidation below so that the rebuilt rows and the count both come from
        // the chosen list.
        centerHoursAdaptor.viewMode = hourRequested;
        if (hourRequested.equalsIgnoreCase("center"))
        {
            currentView = "center";
            hours_by_center.setBackgroundColor(0xffffffff);
            hours_by_center.setTextColor(0xff000000);
            hours_by_store.setBackgroundColor(0xffefefef);
            hours_by_store.setTextColor(0xff727272);

            // The marker's target x is the button's x, plus half the button's width, plus half the
            // marker's width, using integer halves. For example, a button at x 0 that is 200 wide
            // and a 40-wide marker give 0 + 100 + 20 = 120.
            ObjectAnimator animation = ObjectAnimator.ofFloat(hours_up_slider, "translationX", hours_by_center.getX() + (hours_by_center.getWidth()/2) + (hours_up_slider.getWidth()/2));
            // The overshoot interpolator makes the marker pass its target briefly before settling,
            // over 780 ms.
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(780);
            animation.start();
        }
        else
        {
            currentView = "store";

            hours_by_center.setBackgroundColor(0xffefefef);
            hours_by_center.setTextColor(0xff727272);
            hours_by_store.setBackgroundColor(0xffffffff);
            hours_by_store.setTextColor(0xff000000);

            // Same formula as for the center button, applied to the store button's position and
            // width.
            ObjectAnimator animation = ObjectAnimator.ofFloat(hours_up_slider, "translationX", hours_by_store.getX() + (hours_by_store.getWidth()/2) + (hours_up_slider.getWidth()/2));
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(780);
            animation.start();
        }

        if (centerHoursAdaptor != null)
        {
            // Animation is switched on only for this redraw, and startLayoutAnimation also replays
            // the ListView's own layout animation.
            centerHoursAdaptor.animationOn = true;
            centerHoursAdaptor.notifyDataSetInvalidated();
            listView.startLayoutAnimation();
        }

        // switch the cell animations off again once the list has been redrawn
        Handler handler = new Handler();
        // After 570 ms the flag is cleared, so rows bound later by scrolling appear without the
        // slide.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() { centerHoursAdaptor.animationOn = false; }
        }, 570);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        BaseLinearLayout linearLayout = (BaseLinearLayout) inflater.inflate(R.layout.center_info_hours_list_fragment, container, false);
        // adjust branding to component layout and its contents
        LinearLayout nav_bar = (LinearLayout) linearLayout.findViewById(R.id.navbar);
        CustomTextView nav_bar_title = (CustomTextView) linearLayout.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) linearLayout.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());

        // Consuming every touch on the nav bar stops the touches from reaching views beneath it.
        nav_bar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) { return true; }
        });

        // set up the list view used to show the hours.
        listView = (ListView) linearLayout.findViewById(android.R.id.list);
        // needs a top cell with the hours and retailers selector
        hoursTopCell = inflater.inflate(R.layout.center_info_hours_top_item, null, false);
        hours_by_center = (CustomTextView) hoursTopCell.findViewById(R.id.hours_by_center);
        hours_by_store = (CustomTextView) hoursTopCell.findViewById(R.id.hours_by_store);
        hours_up_slider = (RelativeLayout) hoursTopCell.findViewById(R.id.hours_up_slider);

        hours_todays = (CustomTextView) hoursTopCell.findViewById(R.id.hours_todays);
        hours_todays.setAlpha(0f);

        RelativeLayout hours_sort_holder = (RelativeLayout) hoursTopCell.findViewById(R.id.hours_sort_holder);

        // onAttach runs before onCreateView, so this check sees the loaded retailer list.
        if (retailersListArray == null || retailersListArray.size() < 1)
        {
            hours_sort_holder.setVisibility(View.GONE);
        }
        else
        {
            hours_sort_holder.setVisibility(View.VISIBLE);
            hours_by_center.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showHoursBy("center");
                }
            });
            hours_by_store.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showHoursBy("store");
                }
            });
        }

        return linearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // set the top of the listview
        listView.addHeaderView(hoursTopCell, listView, false);

        if (centerHoursAdaptor != null)
        {
            listView.setAdapter(centerHoursAdaptor);
        }

        // finally the any clicks on cell needs to bring you to the relevant retailers detail page
        listView.setSoundEffectsEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only store rows open a detail page; taps on center rows do nothing.
                if (!currentView.equalsIgnoreCase("center"))
                {
                    // find the retailer you clicked on and find the related retailers Id then load and show the appropriate retailer
                    Hours hours_retailer = retailersListArray.get(position-1);
                    StoresRetailerDetail fragIn = new StoresRetailerDetail();
                    // A retailer id that appLaunch cannot resolve gives null. In that case only a
                    // log line is written and no page opens.
                    fragIn.currentRetailer = appLaunch.getRetailer(hours_retailer.getRetailer_id());
                    if (fragIn.currentRetailer == null)
                    {
                        // YOU HAVE A DATABASE ISSUE HERE
                        AppLaunch.Logger("DATABASE", "ISSUE ALERT");
                    }
                    else
                    {
                        mainWindowActivity.addFragment(fragIn, CenterHoursListFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (videoView != null)
        {
            // The video pauses with the fragment and is restarted in onResume.
            videoView.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // after a short delay, slide the marker under the center button if it has not been moved yet
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // After 700 ms, a marker still less than 20 pixels from the left is slid under the
                // center button and the store button is greyed. Once showHoursBy has moved the
                // marker further right, it is left alone.
                if (hours_up_slider.getTranslationX() < 20)
                {
                    // slide to better position
                    hours_by_store.setBackgroundColor(0xffefefef);
                    ObjectAnimator animation = ObjectAnimator.ofFloat(hours_up_slider, "translationX", hours_by_center.getX() + (hours_by_center.getWidth()/2) + (hours_up_slider.getWidth()/2));
                    animation.setInterpolator(new OvershootInterpolator());
                    animation.setDuration(780);
                    animation.start();
                }
            }
        }, 700);

        // On later resumes the existing video is restarted, and any exception from play is
        // ignored.
        if (videoView != null)
        {
            try
            {
                videoView.play();
            }
            catch (IllegalStateException ex) { }
            catch (Exception e) { }
        }
        else
        {
            // set the background video of the hours tops cell
            Runnable anAction = new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted to the header cell so that it runs after the cell is attached. Any
                    // failure during setup hides the video view.
                    videoView = (HoursVideoView) hoursTopCell.findViewById(R.id.hours_video_view);
                    try
                    {
                        // The video is addressed with an android.resource URI built from the
                        // package name and a numeric resource id.
                        String vidpath = "android.resource://" + mainWindowActivity.getPackageName() + "/2131034164";
                        videoView.setScaleType(HoursVideoView.ScaleType.CENTER_CROP);
                        videoView.setDataSource(mainWindowActivity, Uri.parse(vidpath));
                        videoView.play();
                    }
                    catch (Exception e) { videoView.setVisibility(View.GONE); }
                }
            };

            // post it to the view animation system
            hoursTopCell.post(anAction);
        }
    }

    @Override
    public void onDestroy()
    {
        // clean up the broadcast receiver
        mainWindowActivity.unregisterReceiver(hoursBroadcastReceiver);

        // Drawables are unbound before the header reference is dropped. Clearing the adapter later
        // empties centerHoursListArray, because ArrayAdapter.clear removes items from the list it
        // was given.
        unbindDrawables(hoursTopCell);
        hoursTopCell = null;
        super.onDestroy();
        hoursTopCell = null;
        if (centerHoursAdaptor != null)
            centerHoursAdaptor.clear();
        if (videoView != null)
        {
            videoView = null;
        }
    }
}
