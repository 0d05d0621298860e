/*
 * Adapts the element list of one DynamicPage into Android views and launches the screen or task
 * behind each button. getView checks the element's type and hands off to a builder for buttons,
 * images, paragraphs, phone numbers, web links and spacers; any other element becomes a hidden
 * TextView. The page's button layout decides whether buttons get one per row or are paired two per
 * row. Button clicks go through startButtonActivity, which picks a target from the button's
 * numeric type and, whenever it builds an intent, sends a ServiceConnectionRecord before starting
 * the activity.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.dyncontent.DynamicButton;
import com.ralrevex.westfield.model.dyncontent.DynamicElement;
import com.ralrevex.westfield.model.dyncontent.DynamicImage;
import com.ralrevex.westfield.model.dyncontent.DynamicPage;
import com.ralrevex.westfield.model.dyncontent.DynamicParagraph;
import com.ralrevex.westfield.model.dyncontent.DynamicPhoneNumber;
import com.ralrevex.westfield.model.dyncontent.DynamicSpace;
import com.ralrevex.westfield.model.dyncontent.DynamicWebLink;
import com.ralrevex.westfield.service.ServiceConnectionRecord;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.map.MapScreen;
import com.ralrevex.westfield.ui.tools.WebLinkText;
import com.ralrevex.westfield.utils.PdfLoaderTask;

import java.util.List;

/**
 * 
 * Convert content page to UI elements (TextView, Button and so on)
 * 
 */
public class DynamicPageConverter extends BaseAdapter {
	/**
	 * The hosting screen, used as the Context for inflation and to start activities and tasks.
	 */
	private DynamicPageScreen mContext;
	/**
	 * Taken once from the page in the constructor; positions and counts in every method index this
	 * list.
	 */
	private List<DynamicElement> content;
	private DynamicPage currentPage;
	private boolean isSecondButton;

	public DynamicPageConverter(DynamicPageScreen context, DynamicPage page) {
		mContext = context;

		content = page.getElements();
		currentPage = page;
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public DynamicElement getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the element's own hashCode, so it depends on how each DynamicElement type
		// defines hashCode.
		return content.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (content.get(position) instanceof DynamicButton) {
			view = getButtonView(position, convertView, parent);
		} else if (content.get(position) instanceof DynamicImage) {
			view = getImageView(position, convertView, parent);
		} else if (content.get(position) instanceof DynamicParagraph) {
			view = getParagraphView(position, convertView, parent);
		} else if (content.get(position) instanceof DynamicPhoneNumber) {
			view = getPhoneNumberView(position, convertView, parent);
		} else if (content.get(position) instanceof DynamicWebLink) {
			view = getWebLinkView(position, convertView, parent);
		} else if (content.get(position) instanceof DynamicSpace) {
			TextView tv = new TextView(mContext);
			Display displayInfo = ((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Spacer height is 4.2% of the display height, truncated; an 800 px display gives
			// 33.6, stored as 33.
			int height = (int) (displayInfo.getHeight() * 0.042f);
			tv.setHeight(height);
			view = tv;
		} else {
			view = new TextView(mContext);
			view.setVisibility(View.GONE);
		}
		
		return view;
	}

	public View getButtonView(int position, View convertView, ViewGroup parent) {
		View view;
		final DynamicButton buttonModel = (DynamicButton) content.get(position);
		// A layout of "DoubleWide" gives one full-width button per row; any other value pairs
		// buttons two per row.
		boolean isOneColumn = currentPage.getButtonLayout().equals("DoubleWide");

		if (isOneColumn) {
			// A recycled view is reused only if it holds the single-button id, so a row of another
			// kind is never filled as a button.
			if (convertView == null || convertView.findViewById(R.id.dynamic_button) == null) {
				view = View.inflate(mContext, R.layout.dynamic_one_button, null);
			} else {
				view = convertView;
			}

			Button button = (Button) view.findViewById(R.id.dynamic_button);
			button.setText(buttonModel.getDisplayText());

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startButtonActivity(buttonModel);
				}
			});
		} else {
			// isSecondButton is worked out from the run of buttons before this one, so the second
			// button of each pair yields a hidden placeholder because the row before it already
			// shows it.
			int runStart = position;
			while (runStart > 0 && content.get(runStart - 1) instanceof DynamicButton) {
				runStart--;
			}
			// Example: a paragraph at 2 and buttons at 3, 4 and 5. Position 4 has runStart 3 and
			// offset 1, so it is hidden. Position 5 has offset 2, so it starts a new row and shows
			// 5 on the left, with 6 on the right only if 6 is also a button.
			isSecondButton = (position - runStart) % 2 == 1;
			if (isSecondButton) {
				view = new TextView(mContext);
				view.setVisibility(View.GONE);
			} else {
				// As in the one-column case, a recycled view is reused only if it contains the
				// two-button layout.
				if (convertView == null
						|| convertView.findViewById(R.id.dynamic_button_1) == null) {
					view = View.inflate(mContext, R.layout.dynamic_two_buttons, null);
				} else {
					view = convertView;
				}

				Button button1 = (Button) view.findViewById(R.id.dynamic_button_1);
				button1.setText(buttonModel.getDisplayText());
				button1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startButtonActivity(buttonModel);
					}
				});
				
				Button button2 = (Button) view.findViewById(R.id.dynamic_button_2);
				button2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				// The bounds check comes first so content.get(position + 1) never reads past the
				// end. A lone last button leaves the right slot INVISIBLE, which keeps its space
				// so the left button stays the same width.
				if (position == getCount() - 1 || !(content.get(position + 1) instanceof DynamicButton)) {
					button2.setVisibility(View.INVISIBLE);
				} else {
					final DynamicButton buttonModel2 = (DynamicButton) content.get(position + 1);
					button2.setText(buttonModel2.getDisplayText());
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startButtonActivity(buttonModel2);
						}
					});
					// Set back to VISIBLE because a reused row may have had this slot hidden for
					// an odd trailing button.
					button2.setVisibility(View.VISIBLE);
				}
			}

			isSecondButton = !isSecondButton;
		}

		return view;
	}

	public View getImageView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null
				|| convertView.findViewById(R.id.dynamic_page_image) == null) {
			view = (LinearLayout) View.inflate(mContext,
					R.layout.dynamic_page_image, null);
		} else {
			view = (LinearLayout) convertView;
		}

		return view;
	}

	public View getParagraphView(int position, View convertView, ViewGroup parent) {
		DynamicParagraph paragraphModel = (DynamicParagraph) content.get(position);
		TextView reusableView;

		// Any TextView is taken for reuse. Paragraph, phone and link views, and the hidden
		// placeholders, all pass this test.
		if (convertView != null && convertView instanceof TextView) {
			reusableView = (TextView) convertView;
		} else {
			reusableView = (TextView) View.inflate(mContext, R.layout.dynamic_paragraph,
					null);
		}
		reusableView.setText(paragraphModel.getText());
		// Forced visible because a reused TextView may be a placeholder that was set to GONE.
		reusableView.setVisibility(View.VISIBLE);

		return reusableView;
	}

	public View getPhoneNumberView(int position, View convertView, ViewGroup parent) {
		final DynamicPhoneNumber phoneNumberModel = (DynamicPhoneNumber) content
				.get(position);
		TextView reusableView;

		if (convertView != null && convertView instanceof TextView) {
			reusableView = (TextView) convertView;
		} else {
			reusableView = (TextView) View.inflate(mContext, R.layout.dynamic_phone_number,
					null);
		}
		// The label and number are joined with one space. Linkify then turns the number part into
		// a tappable phone link.
		reusableView.setText(phoneNumberModel.getText() + " " + phoneNumberModel.getPhoneNumber());
		reusableView.setVisibility(View.VISIBLE);
		
		Linkify.addLinks(reusableView, Linkify.PHONE_NUMBERS);
		return reusableView;
	}

	public View getWebLinkView(int position, View convertView, ViewGroup parent) {
		final DynamicWebLink webLinkModel = (DynamicWebLink) content.get(position);
		TextView reusableView;

		if (convertView != null && convertView instanceof TextView) {
			reusableView = (TextView) convertView;
		} else {
			// Only a freshly inflated view is cast to WebLinkText; a reused view is handled as a
			// plain TextView.
			reusableView = (WebLinkText) View.inflate(mContext, R.layout.dynamic_web_link,
					null);
		}
		reusableView.setText(webLinkModel.getText());
		reusableView.setVisibility(View.VISIBLE);
		
		final String url = webLinkModel.getUrl();
		// A null or empty URL gets no click listener, so the text shows but opens nothing.
		if (url != null && !url.equals("")) {
			reusableView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d("PAGE_CONVERTE", "Click on link event on " + webLinkModel.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The URL is read from the model again at click time and opened with
					// ACTION_VIEW by whatever app handles that URI.
					Uri data = Uri.parse(webLinkModel.getUrl());
					intent.setData(data);
					mContext.startActivity(intent);
				}
			});	
		}

		return reusableView;
	}

	/**
	 * Start activity depending on button type
	 * 
	 * @param button object
	 */
	private void startButtonActivity(DynamicButton button) {
		// Remains null for the PDF case, for unknown types and for a type-1 button with no page
		// UUID, and then nothing below runs.
		Intent intent = null;
		final int serviceType = button.getType();
		
		switch (serviceType) {
		case 1:
			String pageUuid = button.getLinkUUID();
			if (pageUuid != null && !pageUuid.equals("")) {
				// Type 1 opens another DynamicPageScreen for the linked page. The screen reads
				// this UUID through EXTRA_PAGE_UUID.
				intent = new Intent(mContext, DynamicPageScreen.class);
				intent.putExtra(DynamicPageScreen.EXTRA_PAGE_UUID, pageUuid);
			}
			break;
		case 14: // WEBSERVICE_LOAD_PDF
			String pdfURL = button.getArg1();
			if (pdfURL != null && pdfURL.length() != 0) {
				// The PDF case starts a task and builds no intent, so no ServiceConnectionRecord
				// is sent for it.
				PdfLoaderTask pdfLoader = new PdfLoaderTask(mContext);
				pdfLoader.execute(pdfURL);
			}
			break;
		case 15: // WEBSERVICE_LOAD_PLACESIDE
			intent = new Intent(mContext, WebScreen.class);
			intent.putExtra("URL", button.getArg1());
			intent.putExtra("NAME", button.getDisplayText());
			break;
		case 29: // WEBSERVICE_MAP
			intent = new Intent(mContext, MapScreen.class);
			break;
		case 30: // WEBSERVICE_EVENT
			intent = new Intent(mContext, EventScreen.class);
			break;
		case 31: // WEBSERVICE_WEATHER
			intent = new Intent(mContext, WeatherScreen.class);
			break;
		case 32: // WEBSERVICE_PARKING
			intent = new Intent(mContext, ParkingScreen.class);
			break;
		case 33: // WEBSERVICE_FACEBOOK
			intent = new Intent(mContext, FacebookScreen.class);
			break;
		case 35: // WEBSERVICE_MOVIES
			intent = new Intent(mContext, MoviesScreen.class);
			break;
		case 36: // WEBSERVICE_DIRECTORY
			intent = new Intent(mContext, DirectoryScreen.class);
			break;
		case 37: // WEBSERVICE_NOTES
			intent = new Intent(mContext, ShoppingListScreen.class);
			break;
		case 40: // WEBSERVICE_FEEDBACK
			intent = new Intent(mContext, FeedbackScreen.class);
			break;
		default:
			break;
		}

		if (intent != null) {
			// A null link UUID is recorded as an empty string. The record holds the last visited
			// property, the type as a string, the constant "1" and the button text, and it is sent
			// before the activity starts.
			String pageUuid = (button.getLinkUUID() == null? "" : button.getLinkUUID());
			String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(mContext);
			ServiceConnectionRecord serviceRecord = new ServiceConnectionRecord(mContext,
					propertyUuid, String.valueOf(serviceType), pageUuid, "1", 
					button.getDisplayText());
			serviceRecord.send();
			mContext.startActivity(intent);
		}
	}
}
