/*
 * Applies stored styles to views and assembles state-dependent drawables, reading every background
 * and text color from the ApplicationGraphics application object by GraphicMap id. Constructing an
 * instance sets the app-wide default-graphics flag, so later lookups from any instance use the
 * source the latest constructor chose. Most setters give a view a background and then push the
 * style's text color down to each TextView beneath it, and the getters wrap several style
 * drawables in a StateListDrawable. The lobby background is scaled to the screen and shared
 * through static bitmaps that clearBitmaps recycles.
 */
package com.ralrevex.westfield.ui.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrevex.westfield.ui.tools.CustomView;

import java.lang.ref.SoftReference;

public class StyleManager {

    /**
     * Shared by all instances; clearBitmaps recycles and nulls them, and getLobbyBackground
     * returns one of them whenever it is set.
     */
    private static Bitmap LOBBY_BACKGROUND_LANDSCAPE;
    private static Bitmap LOBBY_BACKGROUND_PORTRAIT;

    /**
     * The application object, not the Context passed in; every graphic and color lookup goes
     * through it.
     */
    private ApplicationGraphics context;

	/**
	 * Platform state attribute ids; a negated id in a state set matches when that state is absent.
	 */
	private static int STATE_CHECKED = android.R.attr.state_checked;
	private static int STATE_ENABLED = android.R.attr.state_enabled;
	private static int STATE_SELECTED = android.R.attr.state_selected;
	private static int STATE_FOCUSED = android.R.attr.state_focused;
	private static int STATE_PRESSED = android.R.attr.state_pressed;

	/**
	 * Resets the source to non-default graphics, which drops the cached styles if another caller
	 * had chosen default graphics.
	 */
	public StyleManager(final Context context){
        // The cast requires the app's Application class to be ApplicationGraphics, otherwise
        // construction throws ClassCastException.
        this.context = (ApplicationGraphics) context.getApplicationContext();
		this.context.setOnlyDefualt(false);
    }

	public StyleManager(final Context context, boolean defaultGraphics){
		this.context = (ApplicationGraphics) context.getApplicationContext();
		this.context.setOnlyDefualt(defaultGraphics);
	}

	/**
	 * Walks the view tree depth first and colors each TextView it reaches; a CustomView stops the
	 * walk, so neither it nor its children are touched.
	 */
	private void setTextColor(View view, int color) {
		if(!(view instanceof CustomView)) {
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				int childCount = viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					setTextColor(viewGroup.getChildAt(i), color);
				}
			} else if (view instanceof TextView) {
				((TextView)view).setTextColor(color);
			}
		}
	}

	/**
	 * A recycled bitmap must not be drawn again, so any reference previously obtained from
	 * getLobbyBackground should be dropped once this runs.
	 */
	public static void clearBitmaps() {
		if(LOBBY_BACKGROUND_LANDSCAPE != null) {
			LOBBY_BACKGROUND_LANDSCAPE.recycle();
			LOBBY_BACKGROUND_LANDSCAPE = null;
		}
		if(LOBBY_BACKGROUND_PORTRAIT != null) {
			LOBBY_BACKGROUND_PORTRAIT.recycle();
			LOBBY_BACKGROUND_PORTRAIT = null;
		}
	}

	public void setHeaderStyle(View view){
		int id = GraphicMap.Default_Top;
		view.setBackgroundDrawable(context.getGraphic(id));
		int color = context.getTextColor(id);
		setTextColor(view, color);
	}

	public void setLobbyHeaderStyle(View view) {
		int id = GraphicMap.Default_Lobby_Header;
		view.setBackgroundDrawable(context.getGraphic(id));
		int color = context.getTextColor(id);
		setTextColor(view, color);
	}

	/**
	 * Returns the stored bitmap for the current orientation when present, otherwise a freshly
	 * scaled copy of the lobby background; the caller must check the soft reference, which the
	 * collector may clear.
	 */
	public SoftReference<Bitmap> getLobbyBackground() {
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		int widthScreen = display.getWidth();
		int heightScreen = display.getHeight();
		// Only orientation value 1 takes the portrait path; any other value, including 3, is
		// handled as landscape.
		int orientation = display.getOrientation();

		Bitmap bitmap = orientation == 1 ? LOBBY_BACKGROUND_PORTRAIT : LOBBY_BACKGROUND_LANDSCAPE;

		SoftReference<Bitmap> tempBitmap = new SoftReference<Bitmap>(bitmap);

		if(tempBitmap.get() != null)  {
			return  tempBitmap;
		}

		// The cast requires the lobby background style to decode without a nine-patch chunk, since
		// a nine-patch comes back as NinePatchDrawable; a style without background gives null
		// here.
		Bitmap sourceBitmap = ((BitmapDrawable)context.getGraphic(GraphicMap.LobbyBackground)).getBitmap();
		int heightBitmap = sourceBitmap.getHeight();
		int widthBitmap = sourceBitmap.getWidth();

		// Fit the screen width for orientation 1, the screen height otherwise
		float widthScale = (float) widthBitmap / widthScreen;
		float heightScale = (float) heightBitmap / heightScreen;
		// For a 960x800 image on a 480x800 screen in orientation 1 the factor is 2, giving
		// 480x400; on an 800x480 screen in another orientation the factor is 800/480, giving
		// 576x480.
		float scaleFactor = orientation == 1 ? widthScale : heightScale;

		int widthResult = (int) (widthBitmap / scaleFactor);
		int heightResult = (int) (heightBitmap / scaleFactor);

		// Filtering is off, so scaling uses nearest-neighbour sampling.
		Bitmap scaledBitmap =  Bitmap.createScaledBitmap(sourceBitmap, widthResult, heightResult, false);
		SoftReference<Bitmap> scaledReference = new SoftReference<Bitmap>(scaledBitmap);

		// The source came from a fresh decode in getGraphic, so recycling it does not touch any
		// other Drawable. A 1:1 scale returns the source itself, which is kept.
		if (scaledBitmap != sourceBitmap) {
			sourceBitmap.recycle();
		}

		return scaledReference;
	}

	/**
	 * Applies only the text color of the lobby background style; the view's background is left
	 * unchanged.
	 */
	public void setLobbyTextColor(View view) {
		int id = GraphicMap.LobbyBackground;
		int color = context.getTextColor(id);
		setTextColor(view, color);
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the checked combinations
	 * must precede the lone pressed, selected and focused entries, and the empty set, which
	 * matches anything, must stay last. For example a pressed, checked button gets d_on_sel rather
	 * than d_off_sel.
	 */
	public Drawable getRadioButton() {
		StateListDrawable rb = new StateListDrawable();

		Drawable d_off = context.getGraphic(GraphicMap.Radiobutton_Off);
		Drawable d_on = context.getGraphic(GraphicMap.Radiobutton_On);
		Drawable d_off_sel = context.getGraphic(GraphicMap.Radiobutton_Off_Selected_png);
		Drawable d_on_sel = context.getGraphic(GraphicMap.Radiobutton_On_Selected);

		rb.addState(new int[]{STATE_PRESSED, STATE_CHECKED}, d_on_sel);
		rb.addState(new int[]{STATE_SELECTED, STATE_CHECKED}, d_on_sel);
		rb.addState(new int[]{STATE_FOCUSED, STATE_CHECKED}, d_on_sel);

		rb.addState(new int[]{STATE_PRESSED}, d_off_sel);
		rb.addState(new int[]{STATE_SELECTED}, d_off_sel);
		rb.addState(new int[]{STATE_FOCUSED}, d_off_sel);

		rb.addState(new int[]{STATE_CHECKED}, d_on);

		rb.addState(new int[]{}, d_off);


		return rb;
	}

	public Drawable getBackButtonBackground() {
		int idEnabled = GraphicMap.Default_BackButton;
		int idSelected = GraphicMap.Default_BackButton_Sel;
		StateListDrawable buttonBackDrawable = new StateListDrawable();

		Drawable drawableEnabled = context.getGraphic(idEnabled);
		Drawable drawableSelected = context.getGraphic(idSelected);

		// Selected shows the second graphic; every other state falls through to the empty-set
		// entry.
		buttonBackDrawable.addState(new int[]{STATE_SELECTED}, drawableSelected);
		buttonBackDrawable.addState(new int[]{}, drawableEnabled);

		return buttonBackDrawable;
	}

	public Drawable getHomeButtonBackground() {
		return context.getGraphic(GraphicMap.Default_ButtonHome);
	}

	public Drawable getMoviesNextDayButton() {
		return context.getGraphic(GraphicMap.Movies_NextDay);
	}

	public Drawable getMoviesPrevDayButton() {
		return context.getGraphic(GraphicMap.Movies_PrevDay);
	}

	public void setMoviesItemListStyle(View view) {
		int id = GraphicMap.Movies_ListItem_Background;
		setLayoutStyle(view, id);
	}

	public Drawable getMoviesNoImage() {
		return context.getGraphic(GraphicMap.Movies_NoImage);
	}

	public Drawable getMoviesSeparator() {
		return context.getGraphic(GraphicMap.Movies_Separator);
	}

	public void setMoviesDateStyle(View view) {
		int id = GraphicMap.Movies_DateNavigation_Background;
		setLayoutStyle(view, id);
	}

	public void setParkingMemoStyle(View view) {
		int id = GraphicMap.Parking_Memo_Background;
		setLayoutStyle(view, id);
	}

	public void setShoppingColumn1Style(View view) {
		int id = GraphicMap.ShoppingList_Column1;
		setLayoutStyle(view, id);
	}

	public void setShoppingColumn2Style(View view) {
		int id = GraphicMap.ShoppingList_Column2;
		setLayoutStyle(view, id);
	}

	public Drawable getDeleteParkingButton() {
		StateListDrawable buttonDrawable = new StateListDrawable();

		Drawable drawableDisabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Delete_Disabled);
		Drawable drawableEnabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Delete_Enabled);
		Drawable drawableSelected = context.getGraphic(GraphicMap.Parking_Memo_Button_Delete_Selected);

		// The disabled entry comes first so a disabled button shows its disabled graphic even
		// while focused or pressed; the empty set then catches any remaining enabled state.
		buttonDrawable.addState(new int[] {-STATE_ENABLED}, drawableDisabled);
		buttonDrawable.addState(new int[] {STATE_SELECTED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_FOCUSED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_PRESSED}, drawableSelected);
		buttonDrawable.addState(new int[] {}, drawableSelected);

		return buttonDrawable;
	}

	public Drawable getPlayParkingButton() {
		StateListDrawable buttonDrawable = new StateListDrawable();

		Drawable drawableDisabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Play_Disabled);
		Drawable drawableEnabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Play_Enabled);
		Drawable drawableSelected = context.getGraphic(GraphicMap.Parking_Memo_Button_Play_Selected);

		// Same state order as getDeleteParkingButton.
		buttonDrawable.addState(new int[] {-STATE_ENABLED}, drawableDisabled);
		buttonDrawable.addState(new int[] {STATE_SELECTED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_FOCUSED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_PRESSED}, drawableSelected);
		buttonDrawable.addState(new int[] {}, drawableSelected);

		return buttonDrawable;
	}

	public Drawable getRecordParkingButton() {
		StateListDrawable buttonDrawable = new StateListDrawable();

		Drawable drawableDisabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Record_Disabled);
		Drawable drawableEnabled = context.getGraphic(GraphicMap.Parking_Memo_Button_Record_Enabled);
		Drawable drawableSelected = context.getGraphic(GraphicMap.Parking_Memo_Button_Record_Selected);

		// Same state order as getDeleteParkingButton.
		buttonDrawable.addState(new int[] {-STATE_ENABLED}, drawableDisabled);
		buttonDrawable.addState(new int[] {STATE_SELECTED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_FOCUSED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_PRESSED}, drawableSelected);
		buttonDrawable.addState(new int[] {}, drawableSelected);

		return buttonDrawable;
	}

	public Drawable getStopPlayParkingButton() {
		StateListDrawable buttonDrawable = new StateListDrawable();

		Drawable drawableEnabled = context.getGraphic(GraphicMap.Parking_Memo_Button_StopPlay_Enabled);
		Drawable drawableSelected = context.getGraphic(GraphicMap.Parking_Memo_Button_StopPlay_Selected);

		// Without a negated enabled entry, a disabled button falls through to the empty-set entry.
		buttonDrawable.addState(new int[] {STATE_SELECTED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_FOCUSED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_PRESSED}, drawableSelected);
		buttonDrawable.addState(new int[] {}, drawableSelected);

		return buttonDrawable;
	}

	public Drawable getStopRecordParkingButton() {
		StateListDrawable buttonDrawable = new StateListDrawable();

		Drawable drawableEnabled = context.getGraphic(GraphicMap.Parking_Memo_Button_StopRecord_Enabled);
		Drawable drawableSelected = context.getGraphic(GraphicMap.Parking_Memo_Button_StopRecord_Selected);

		buttonDrawable.addState(new int[] {STATE_SELECTED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_FOCUSED}, drawableSelected);
		buttonDrawable.addState(new int[] {STATE_PRESSED}, drawableSelected);
		buttonDrawable.addState(new int[] {}, drawableSelected);

		return buttonDrawable;
	}

	public void setParkingNoteHeaderStyle(View view) {
		int id = GraphicMap.Parking_Notes_HeaderBackground;
		setLayoutStyle(view, id);
	}

	public void setParkingNoteMainStyle(View view) {
		int id = GraphicMap.Parking_Notes_MainBackground;
		setLayoutStyle(view, id);
	}

	public Drawable getLogoStripSmall() {
		return context.getGraphic(GraphicMap.LogoStripSmall);
	}

	public void setShoppingListSelectionStyle(View view) {
		int id = GraphicMap.ShoppingList_Selection_Background;
		setLayoutStyle(view, id);
	}

	public Drawable getShoppingCheckbox() {
		StateListDrawable checkboxDrawable = new StateListDrawable();

		Drawable drawableCheckedOn = context.getGraphic(GraphicMap.ShoppingList_Selection_CheckboxOn);
		Drawable drawableCheckedOff = context.getGraphic(GraphicMap.ShoppingList_Selection_CheckboxOff);

		// Checked shows the on graphic; any other state falls to the off graphic.
		checkboxDrawable.addState(new int[] {STATE_CHECKED}, drawableCheckedOn);
		checkboxDrawable.addState(new int[] {}, drawableCheckedOff);

		return checkboxDrawable;
	}

	public void setToolbarSearchStyle(View view) {
		int id = GraphicMap.Toolbar_Search_Background;
		setLayoutStyle(view, id);
	}

	public Drawable getTableCellBackgroundEven() {
		return context.getGraphic(GraphicMap.TableCellBackgroundEven);
	}

	public Drawable getTableCellBackgroundOdd() {
		return context.getGraphic(GraphicMap.TableCellBackgroundOdd);
	}

	public Drawable getTableCellBackgroundPressed() {
		return context.getGraphic(GraphicMap.TestTableCellBackground);
	}

	public Drawable getIconMap() {
		return context.getGraphic(GraphicMap.IconMap);
	}

	public void setShoppinListSelectionColumnStyle(View view) {
		int id = GraphicMap.ShoppingList_Selection_Column;
		setLayoutStyle(view, id);
	}

	public void setUpdateMessageStyle(View view) {
		int id = GraphicMap.UpdatesMessageBackground;
		setLayoutStyle(view, id);
	}

	public void setWelcomeStyle(View view) {
		int id = GraphicMap.WelcomeBackground;
		setLayoutStyle(view, id);
	}

	public void setMessageStyle(View view) {
		int id = GraphicMap.MessageBackground;
		setLayoutStyle(view, id);
	}

	public void setMoveisFooterStyle(View view) {
		int id = GraphicMap.Movies_Footer_Background;
		setLayoutStyle(view, id);
	}

	/**
	 * Shared by the layout setters; a style without background yields null from getGraphic, which
	 * removes the view's background, and the style's text color is then applied down the tree.
	 */
	public void setLayoutStyle(View view, int id){
		view.setBackgroundDrawable(context.getGraphic(id));
		int color = context.getTextColor(id);
		setTextColor(view, color);
	}
}
