/*
 * Shows style posts from appLaunch.getStyle() in two side-by-side ListViews, one category at a
 * time, chosen with four tab buttons. onAttach sorts the posts by category and deals each category
 * alternately into a left and a right list, so it must run before onCreateView reads those lists.
 * onCreateView wires the tabs and starts on fashion. sortBy swaps in the adapter pair for a
 * category, creating it on first use, and records currentMode so that the item-click handlers take
 * the post from the matching list. An arrow slider animates under the selected tab, and onDestroy
 * clears the adapters and releases the post bitmaps.
 */
package com.ralrevex.westfield.style;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.StylePost;

import java.util.ArrayList;

public class StyleListFragment extends BaseFragment {
	/**
	 * list1 is the left column and list2 the right; each always shows the 1 or 2 list of the
	 * current category.
	 */
	private ListView list1, list2;
	private StyleSelectorAdaptor fashionSelectorAdaptor1 = null;
	private StyleSelectorAdaptor fashionSelectorAdaptor2 = null;
	private StyleSelectorAdaptor beautySelectorAdaptor1 = null;
	private StyleSelectorAdaptor beautySelectorAdaptor2 = null;
	private StyleSelectorAdaptor trendsSelectorAdaptor1 = null;
	private StyleSelectorAdaptor trendsSelectorAdaptor2 = null;
	private StyleSelectorAdaptor streamSelectorAdaptor1 = null;
	private StyleSelectorAdaptor streamSelectorAdaptor2 = null;
	private RelativeLayout arrow_slider;
	private Button fashion_btn;
	
	/**
	 * Unlike the other per-category holders this one is a field, because onCreateView hides the
	 * beauty tab when it is empty.
	 */
	ArrayList<StylePost> beautyListHolder = new ArrayList<StylePost>();
	/**
	 * Lower-case key set by sortBy and compared ignoring case by the click handlers; it must
	 * always name the category whose adapters are attached, or a click opens a post from the wrong
	 * list.
	 */
	private String currentMode = "fashion";
	/**
	 * Each category has a pair of lists: the 1 list holds its even-indexed posts and the 2 list
	 * holds its odd-indexed posts.
	 */
	private ArrayList<StylePost> fashionList1 = new ArrayList<StylePost>();
	private ArrayList<StylePost> fashionList2 = new ArrayList<StylePost>();
	private ArrayList<StylePost> beautyList1 =new ArrayList<StylePost>();
	private ArrayList<StylePost> beautyList2 =new ArrayList<StylePost>();
	private ArrayList<StylePost> trendsList1 = new ArrayList<StylePost>();
	private ArrayList<StylePost> trendsList2= new ArrayList<StylePost>();
	private ArrayList<StylePost> streamList1 = new ArrayList<StylePost>();
	private ArrayList<StylePost> streamList2= new ArrayList<StylePost>();
	
	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
		ArrayList<StylePost> styleListHolder = appLaunch.getStyle();
		ArrayList<StylePost> fashionListHolder = new ArrayList<StylePost>();
		ArrayList<StylePost> trendsListHolder = new ArrayList<StylePost>();
		ArrayList<StylePost> streamListHolder = new ArrayList<StylePost>();
		
		// Categories are matched ignoring case, so "FASHION" counts as fashion; a post in any
		// other category is dropped. getCategory must not return null here.
		for(StylePost post : styleListHolder)	{
			if (post.getCategory().equalsIgnoreCase("Fashion")) {
				fashionListHolder.add(post);
				
			} else {
				if (post.getCategory().equalsIgnoreCase("Beauty")) {
					beautyListHolder.add(post);
				} else {
					if (post.getCategory().equalsIgnoreCase("Trends")) {
						trendsListHolder.add(post);
					} else {
						if (post.getCategory().equalsIgnoreCase("Stream")) {
							streamListHolder.add(post);
						}
					}
				}
			}
		}

		// Posts alternate between the two columns
		for (int i=0; i < fashionListHolder.size(); i++) {
			// With five fashion posts at indices 0 to 4, fashionList1 gets 0, 2 and 4 and
			// fashionList2 gets 1 and 3, so the left column is never shorter than the right and is
			// at most one longer.
			if (i % 2 == 0) {
				fashionList1.add(fashionListHolder.get(i));
			} else {
				fashionList2.add(fashionListHolder.get(i));
			}
		}
		
		for (int i=0; i < beautyListHolder.size(); i++) {
			if (i % 2 == 0) {
				beautyList1.add(beautyListHolder.get(i));
			} else {
				beautyList2.add(beautyListHolder.get(i));
			}
		}
		
		for (int i=0; i <trendsListHolder.size(); i++) {
			if (i % 2 == 0) {
				trendsList1.add(trendsListHolder.get(i));
			} else {
				trendsList2.add(trendsListHolder.get(i));
			}
		}
		for (int i=0; i <streamListHolder.size(); i++) {
			if (i % 2 == 0) {
				streamList1.add(streamListHolder.get(i));
			} else {
				streamList2.add(streamListHolder.get(i));
			}
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final BaseLinearLayout styleList = (BaseLinearLayout) inflater.inflate(R.layout.stores_style_list_fragment, container, false);
		CustomTextView nav_bar_title = (CustomTextView) styleList.findViewById(R.id.nav_bar_title);
		RelativeLayout logoContainer = (RelativeLayout) styleList.findViewById(R.id.nav_bar_logo_container);
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);
		nav_bar_title.setText("Westfield Style");
		fashion_btn = (Button) styleList.findViewById(R.id.style_fashion_btn);
		final Button beauty_btn = (Button) styleList.findViewById(R.id.style_beauty_btn);
		final Button trends_btn = (Button) styleList.findViewById(R.id.style_trends_btn);
		final Button stream_btn = (Button) styleList.findViewById(R.id.style_stream_btn);
		
		arrow_slider = (RelativeLayout) styleList.findViewById(R.id.arrow_up_slider);

		fashion_btn.setTypeface(AppLaunch.BOOK_FONT);
		fashion_btn.setTextSize(15);
		beauty_btn.setTypeface(AppLaunch.BOOK_FONT);
		beauty_btn.setTextSize(14);
		trends_btn.setTypeface(AppLaunch.BOOK_FONT);
		trends_btn.setTextSize(14);
		stream_btn.setTypeface(AppLaunch.BOOK_FONT);
		stream_btn.setTextSize(14);
		// Only the beauty tab is hidden when its category is empty; the other tabs are shown even
		// with no posts and then display two empty columns.
		if(beautyListHolder.size() < 1) {
			beauty_btn.setVisibility(View.GONE);
		}

		// A starting offset at or below 1 is what makes onResume run the slide-in animation.
		arrow_slider.setTranslationX(-40);
		// Every tab handler follows the same order: switch adapters through sortBy first, then
		// restyle all four buttons so that only the tapped one is selected, larger and in the
		// highlight colour, then move the arrow under it.
		fashion_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sortBy("fashion");
				fashion_btn.setTextSize(15);
				beauty_btn.setTextSize(14);
				trends_btn.setTextSize(14);
				stream_btn.setTextSize(14);
				
				fashion_btn.setSelected(true);
				beauty_btn.setSelected(false);
				trends_btn.setSelected(false);
				stream_btn.setSelected(false);
				
				fashion_btn.setBackgroundColor(0xFF383838);
				beauty_btn.setBackgroundColor(0xFF1E1E1E);
				trends_btn.setBackgroundColor(0xFF1E1E1E);
				stream_btn.setBackgroundColor(0xFF1E1E1E);
				
				// The target puts the arrow's centre under the button's centre: a button at x 200
				// with width 100 and an arrow 20 wide gives 200 + 50 - 10 = 240. The widths are
				// ints, so the halves round down.
				ObjectAnimator animation = ObjectAnimator.ofFloat(arrow_slider, "translationX", fashion_btn.getX() + fashion_btn.getWidth() / 2 - arrow_slider.getWidth() / 2);
				animation.setInterpolator(new OvershootInterpolator());
				animation.setDuration(380);
				animation.start();
			}
			
		});
		
		beauty_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sortBy("beauty");
				
				fashion_btn.setSelected(false);
				beauty_btn.setSelected(true);
				trends_btn.setSelected(false);
				stream_btn.setSelected(false);
				
				fashion_btn.setTextSize(14);
				beauty_btn.setTextSize(15);
				trends_btn.setTextSize(14);
				stream_btn.setTextSize(14);
				
				fashion_btn.setBackgroundColor(0xFF1E1E1E);
			    beauty_btn.setBackgroundColor(0xFF383838);
			    trends_btn.setBackgroundColor(0xFF1E1E1E);
			    stream_btn.setBackgroundColor(0xFF1E1E1E);
				
				ObjectAnimator animation = ObjectAnimator.ofFloat(arrow_slider, "translationX", beauty_btn.getX() + beauty_btn.getWidth() / 2 - arrow_slider.getWidth() / 2);
				animation.setInterpolator(new OvershootInterpolator());
				animation.setDuration(380);
				animation.start();
			}
		});
		
		trends_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sortBy("trends");
				
				fashion_btn.setSelected(false);
				beauty_btn.setSelected(false);
				trends_btn.setSelected(true);
				stream_btn.setSelected(false);
				
				fashion_btn.setTextSize(14);
				beauty_btn.setTextSize(14);
				trends_btn.setTextSize(15);
				stream_btn.setTextSize(14);
				
				fashion_btn.setBackgroundColor(0xFF1E1E1E);
			    beauty_btn.setBackgroundColor(0xFF1E1E1E);
			    trends_btn.setBackgroundColor(0xFF383838);
			    stream_btn.setBackgroundColor(0xFF1E1E1E);
				
				ObjectAnimator animation = ObjectAnimator.ofFloat(arrow_slider, "translationX", trends_btn.getX() + trends_btn.getWidth() / 2 - arrow_slider.getWidth() / 2);
				animation.setInterpolator(new OvershootInterpolator());
				animation.setDuration(380);
				animation.start();
			}
		});
		
		stream_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sortBy("stream");
				
				fashion_btn.setSelected(false);
				beauty_btn.setSelected(false);
				trends_btn.setSelected(false);
				stream_btn.setSelected(true);
				
				fashion_btn.setTextSize(14);
				beauty_btn.setTextSize(14);
				trends_btn.setTextSize(14);
				stream_btn.setTextSize(15);
				
				fashion_btn.setBackgroundColor(0xFF1E1E1E);
			    beauty_btn.setBackgroundColor(0xFF1E1E1E);
			    trends_btn.setBackgroundColor(0xFF1E1E1E);
			    stream_btn.setBackgroundColor(0xFF383838);
				
				ObjectAnimator animation = ObjectAnimator.ofFloat(arrow_slider, "translationX", stream_btn.getX() + stream_btn.getWidth() / 2 - arrow_slider.getWidth() / 2);
				animation.setInterpolator(new OvershootInterpolator());
				animation.setDuration(380);
				animation.start();
			}
		});
		
		list1 = (ListView) styleList.findViewById(R.id.list1);
		list2 = (ListView) styleList.findViewById(R.id.list2);
		list1.setSoundEffectsEnabled(false);
		list2.setSoundEffectsEnabled(false);
		
		list1.setTag("list1");
		list2.setTag("list2");
		
		list1.setVerticalScrollBarEnabled(false);
		list2.setVerticalScrollBarEnabled(false);
		
		// Adapters are kept in fields and built only once per fragment instance, so a recreated
		// view reuses them and their lists.
		if(fashionSelectorAdaptor1 == null) fashionSelectorAdaptor1 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, fashionList1);
		if(fashionSelectorAdaptor2 == null) fashionSelectorAdaptor2 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, fashionList2);
		
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes whichever 1 list backs list1's current adapter, so the list
				// picked here must match the mode that sortBy last set; an unknown mode ignores
				// the click.
				if (currentMode.equalsIgnoreCase("fashion")) 
					getPostDetails(fashionList1.get(i));
				else if (currentMode.equalsIgnoreCase("beauty")) 
					getPostDetails(beautyList1.get(i));
				else if (currentMode.equalsIgnoreCase("trends")) 
					getPostDetails(trendsList1.get(i));
				else if (currentMode.equalsIgnoreCase("stream")) 
					getPostDetails(streamList1.get(i));
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Mirrors the list1 handler, but reads from the 2 lists that back the right
				// column.
				if (currentMode.equalsIgnoreCase("fashion")) 
					getPostDetails(fashionList2.get(i));
				else if (currentMode.equalsIgnoreCase("beauty")) 
					getPostDetails(beautyList2.get(i));
				else if (currentMode.equalsIgnoreCase("trends")) 
					getPostDetails(trendsList2.get(i));
				else if (currentMode.equalsIgnoreCase("stream")) 
					getPostDetails(streamList2.get(i));
			}
		});
		
		// An adapter is attached only if the list has none, so a recreated view starts on the
		// fashion columns, and the mode is reset to match them.
		currentMode = "fashion";
		if(list1.getAdapter() == null) list1.setAdapter(fashionSelectorAdaptor1);
		if(list2.getAdapter() == null) list2.setAdapter(fashionSelectorAdaptor2);
		return styleList;
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
		
		// On first display the arrow still sits at -40, so it is moved off screen to the window
		// width and slides back under the fashion tab after 700 ms, reading the button's position
		// only when the delayed run starts. Once a tab has moved it to a positive offset, later
		// resumes leave it where it is.
		if (!(arrow_slider.getTranslationX() > 1)) {
			arrow_slider.setTranslationX(AppLaunch.window_width);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
				public void run() {
					ObjectAnimator animation = ObjectAnimator.ofFloat(arrow_slider, "translationX", fashion_btn.getX() + fashion_btn.getWidth() / 2 - arrow_slider.getWidth() / 2); 
					animation.setInterpolator(new OvershootInterpolator());
					animation.setDuration(380);
					animation.start();
				}
				
			}, 700);
		}		
	}


	/**
	 * Unknown types still overwrite currentMode but change no adapter, which leaves the mode and
	 * the shown lists out of step.
	 */
	private void sortBy(String sortType) {
		currentMode = sortType;
		if (sortType.equalsIgnoreCase("fashion")) {
			// Each pair is created only on the first visit to its category and reused after that,
			// so the lists it wraps must not be replaced.
			if (fashionSelectorAdaptor1 == null) fashionSelectorAdaptor1 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, fashionList1);
			if (fashionSelectorAdaptor2 == null) fashionSelectorAdaptor2 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, fashionList2);
			list1.setAdapter(fashionSelectorAdaptor1);
			list2.setAdapter(fashionSelectorAdaptor2);
		}
		else if (sortType.equalsIgnoreCase("trends")) {
			if (trendsSelectorAdaptor1 == null) trendsSelectorAdaptor1 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, trendsList1);
			if (trendsSelectorAdaptor2 == null) trendsSelectorAdaptor2 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, trendsList2);
			list1.setAdapter(trendsSelectorAdaptor1);
			list2.setAdapter(trendsSelectorAdaptor2);
		}
		else if (sortType.equalsIgnoreCase("beauty")) {
			if (beautySelectorAdaptor1 == null) beautySelectorAdaptor1 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, beautyList1);
			if (beautySelectorAdaptor2 == null) beautySelectorAdaptor2 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, beautyList2);
			list1.setAdapter(beautySelectorAdaptor1);
			list2.setAdapter(beautySelectorAdaptor2);
		}
		else if (sortType.equalsIgnoreCase("stream")) {
			if (streamSelectorAdaptor1 == null) streamSelectorAdaptor1 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, streamList1);
			if (streamSelectorAdaptor2 == null) streamSelectorAdaptor2 = new StyleSelectorAdaptor(mainWindowActivity, R.id.arrow_up_slider, streamList2);
			list1.setAdapter(streamSelectorAdaptor1);
			list2.setAdapter(streamSelectorAdaptor2);
		}
	}
	
	/**
	 * The chosen post is set on the new StylePostFragment before it is handed, with this fragment,
	 * to addFragment.
	 */
	private void getPostDetails(StylePost post) {
		AppLaunch.Logger("POST", "type : " + post.getCategory());
		StylePostFragment fragIn = new StylePostFragment();
		fragIn.currentPost = post;
		mainWindowActivity.addFragment(fragIn, this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only adapters that were created are cleared and have their lists' bitmaps recycled, so a
		// category never opened is skipped. Any exception ends the cleanup silently, which skips
		// the remaining adapters and both unbindDrawables calls.
		try {
			if(fashionSelectorAdaptor1 != null) {
				fashionSelectorAdaptor1.clear();
				for( StylePost p : fashionList1) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(fashionSelectorAdaptor2 != null) {
				fashionSelectorAdaptor2.clear();
				for(StylePost p : fashionList2) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(beautySelectorAdaptor1 != null) {
				beautySelectorAdaptor1.clear();
				for(StylePost p : beautyList1) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(beautySelectorAdaptor2 != null) {
				beautySelectorAdaptor2.clear();
				for(StylePost p : beautyList2) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(trendsSelectorAdaptor1 != null) {
				trendsSelectorAdaptor1.clear();
				for(StylePost p : trendsList1 ) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(trendsSelectorAdaptor2 != null) {
				trendsSelectorAdaptor2.clear();
				for(StylePost p : trendsList2 ) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(streamSelectorAdaptor1 != null) {
				streamSelectorAdaptor1.clear();
				for(StylePost p : streamList1 ) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			if(streamSelectorAdaptor2 != null) {
				streamSelectorAdaptor2.clear();
				for(StylePost p : streamList2 ) {
					if(!p.getImage_bitmap().isRecycled())
						p.getImage_bitmap().recycle();
				}
			}
			// Runs last, after every adapter block, on both columns.
			unbindDrawables(list1);
			unbindDrawables(list2);
		} catch(Exception e) {}
	}
	
}
