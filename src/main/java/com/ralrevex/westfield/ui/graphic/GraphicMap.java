/*
 * Holds the integer style ids that StyleManager passes to ApplicationGraphics.getGraphic and
 * getTextColor, each naming one stored background and its text color. The class is also a HashMap
 * from Integer to Graphic with a version number kept alongside, read and written through its
 * accessors.
 */
package com.ralrevex.westfield.ui.graphic;

import com.ralrevex.westfield.model.Graphic;

import java.util.HashMap;

public class GraphicMap extends HashMap<Integer, Graphic> {

    /**
     * The ids are not consecutive in name order: disabled and selected variants of several buttons
     * sit at 75 to 82, away from their base ids, so a new id must be checked against every
     * existing value to stay unique.
     */
    public static final int Default_BackButton = 6;
    public static final int Default_BackButton_Sel = 7;
    public static final int Default_Button = 8;
    public static final int Default_ButtonHome = 11;
    public static final int Default_Button_Disabled = 9;
    public static final int Default_Button_Sel = 10;
    public static final int Default_Edit = 12;
    public static final int Default_LeftMenuButton = 13;
    /**
     * Selected is 76 and disabled is 77, the reverse of the name order; the right menu button (78,
     * 79) and toolbar button (80, 81) follow the same pattern.
     */
    public static final int Default_LeftMenuButton_Disabled = 77;
    public static final int Default_LeftMenuButton_Selected = 76;
    public static final int Default_Lobby_Header = 14;
    public static final int Default_MenuButton_Left = 75;
    public static final int Default_MenuButton_Right = 15;
    public static final int Default_MenuButton_Right_Disabled = 79;
    public static final int Default_MenuButton_Right_Selected = 78;
    public static final int Default_ToolBarButton = 16;
    public static final int Default_ToolBarButton_Disabled = 81;
    public static final int Default_ToolBarButton_Selected = 80;
    public static final int Default_Top = 17;
    public static final int IconMap = 18;
    public static final int IconMap_Small = 19;
    public static final int LobbyBackground = 20;
    public static final int LoginEdit_Bottom = 21;
    public static final int LoginEdit_Middle = 22;
    public static final int LoginEdit_Top = 23;
    public static final int LogoStripSmall = 24;
    /**
     * StyleManager.setMessageStyle uses this id, 82; the Bottom, Middle and Top ids below are
     * separate records.
     */
    public static final int MessageBackground = 82;
    public static final int MessageBackgroundBottom = 25;
    public static final int MessageBackgroundMiddle = 26;
    public static final int MessageBackgroundTop = 27;
    public static final int Movies_ButtonLeft = 28;
    public static final int Movies_ButtonLeft_Selected = 29;
    public static final int Movies_ButtonRight = 30;
    public static final int Movies_ButtonRight_Selected = 31;
    public static final int Movies_DateNavigation_Background = 32;
    public static final int Movies_Footer_Background = 33;
    public static final int Movies_ListItem_Background = 34;
    public static final int Movies_NextDay = 35;
    public static final int Movies_NoImage = 36;
    public static final int Movies_PrevDay = 37;
    public static final int Movies_Separator = 38;
    public static final int Parking_Memo_Background = 39;
    public static final int Parking_Memo_Button_Delete_Disabled = 40;
    public static final int Parking_Memo_Button_Delete_Enabled = 41;
    public static final int Parking_Memo_Button_Delete_Selected = 42;
    public static final int Parking_Memo_Button_Play_Disabled = 43;
    public static final int Parking_Memo_Button_Play_Enabled = 44;
    public static final int Parking_Memo_Button_Play_Selected = 45;
    public static final int Parking_Memo_Button_Record_Disabled = 46;
    public static final int Parking_Memo_Button_Record_Enabled = 47;
    public static final int Parking_Memo_Button_Record_Selected = 48;
    public static final int Parking_Memo_Button_StopPlay_Enabled = 49;
    public static final int Parking_Memo_Button_StopPlay_Selected = 50;
    public static final int Parking_Memo_Button_StopRecord_Enabled = 51;
    public static final int Parking_Memo_Button_StopRecord_Selected = 52;
    public static final int Parking_Notes_HeaderBackground = 53;
    public static final int Parking_Notes_MainBackground = 54;
    public static final int Radiobutton_Off = 55;
    /**
     * The _png suffix is part of the constant name only; StyleManager.getRadioButton uses this id
     * for the unchecked pressed, selected or focused state.
     */
    public static final int Radiobutton_Off_Selected_png = 56;
    public static final int Radiobutton_On = 57;
    public static final int Radiobutton_On_Selected = 58;
    public static final int ShoppingList_Column1 = 59;
    public static final int ShoppingList_Column2 = 60;
    public static final int ShoppingList_Selection_Background = 61;
    public static final int ShoppingList_Selection_CheckboxOff = 62;
    public static final int ShoppingList_Selection_CheckboxOn = 63;
    public static final int ShoppingList_Selection_Column = 64;
    public static final int Small_Button = 65;
    public static final int Small_Button_Sel = 66;
    public static final int TableCellBackgroundEven = 67;
    public static final int TableCellBackgroundOdd = 68;
    /**
     * StyleManager.getTableCellBackgroundPressed returns the graphic for this id.
     */
    public static final int TestTableCellBackground = 69;
    public static final int Toolbar_Button = 70;
    public static final int Toolbar_Button_Selected = 71;
    public static final int Toolbar_Search_Background = 72;
    public static final int UpdatesMessageBackground = 73;
    public static final int WelcomeBackground = 74;

    /**
     * Version number carried with the map; within this class it is only read back by getVersion.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
