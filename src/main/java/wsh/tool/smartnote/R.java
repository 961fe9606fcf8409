package wsh.tool.smartnote;

public final class R {
    public static final class anim {
        public static final int a_app_enter=0x7f040000;
        public static final int a_app_exit=0x7f040001;
        public static final int a_dialog_in=0x7f040002;
        public static final int a_dialog_out=0x7f040003;
        public static final int a_fade_in=0x7f040004;
        public static final int a_fade_out=0x7f040005;
        public static final int a_trans_in=0x7f040006;
        public static final int a_trans_out=0x7f040007;
        public static final int ace_floatbutton_entry=0x7f040008;
        public static final int ace_list_del=0x7f040009;
        public static final int ace_listview=0x7f04000a;
    }
    public static final class attr {
        /**  Custom attribute to set the layout manager associated with the RecyclerView.
             <p>
             Use app:layoutManager attribute to assign a layout to RecyclerView. This
             value is ignored if a LayoutManager is set via code.
         */
        public static final int layoutManager=0x7f010000;
        /**  Sets whether the layout should be reversed horizontally or vertically.
             <p>
             If the RecyclerView is using a {@link android.support.v7.widget.RecyclerView.LayoutManager}
             that properly supports this attribute (e.g. {@link android.support.v7.widget.LinearLayoutManager}),
             then this attribute will determine whether the items are laid out in reverse or not.
         */
        public static final int reverseLayout=0x7f010002;
        /**  Sets the number of columns/rows in a {@link android.support.v7.widget.GridLayoutManager}
         */
        public static final int spanCount=0x7f010001;
        /**  Sets whether or not the {@link android.support.v7.widget.LinearLayoutManager} will set
             stackFromEnd=true. <p> If this attribute is set to true:
             <pre>
             - The layouts grow upwards from the bottom of the RecyclerView
             - When the user scrolls to the bottom, LinearLayoutManager will lock the scrollbar to the bottom
             - When data is prepended before the first item, LinearLayoutManager will scroll to keep the current visible item in the same location.
             </pre> See {@link
         LinearLayoutManager#setStackFromEnd(boolean)}.
         */
        public static final int stackFromEnd=0x7f010003;
    }
    public static final class color {
        public static final int colorAccent=0x7f060000;
        public static final int colorPrimary=0x7f060001;
        public static final int colorPrimaryDark=0x7f060002;
    }
    public static final class dimen {
        public static final int activity_bar_heigth=0x7f070000;
        public static final int cardRadius=0x7f070001;
        public static final int edTextSize_userInfo=0x7f070002;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f070003;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f070004;
        /**  Velocity of a swipe in dips per second  */
        public static final int item_touch_helper_swipe_escape_velocity=0x7f070005;
        public static final int settinItemHeight=0x7f070006;
        public static final int settinItemTextSizeMessage=0x7f070007;
        public static final int settinItemTextSizeTitle=0x7f070008;
        public static final int textSize_appBar=0x7f070009;
    }
    public static final class drawable {
        public static final int a_ripple_bg_overflow=0x7f020000;
        public static final int a_ripple_bg_while=0x7f020001;
        public static final int bg_floatbtn=0x7f020002;
        public static final int ic_account_circle_white_36dp=0x7f020003;
        public static final int ic_add_black_24dp=0x7f020004;
        public static final int ic_add_white_24dp=0x7f020005;
        public static final int ic_arrow_back_white_24dp=0x7f020006;
        public static final int ic_close_white_24dp=0x7f020007;
        public static final int ic_dashboard_white_24dp=0x7f020008;
        public static final int ic_delete_black_24dp=0x7f020009;
        public static final int ic_delete_white_24dp=0x7f02000a;
        public static final int ic_done_white_24dp=0x7f02000b;
        public static final int ic_drawer_home_24dp=0x7f02000c;
        public static final int ic_history_answer_24dp=0x7f02000d;
        public static final int ic_history_article_24dp=0x7f02000e;
        public static final int ic_history_favorites_24dp=0x7f02000f;
        public static final int ic_history_profile_24dp=0x7f020010;
        public static final int ic_history_question_24dp=0x7f020011;
        public static final int ic_history_roundtable_24dp=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int ic_mode_edit_white_24dp=0x7f020014;
        public static final int ic_more_vert_white_24dp=0x7f020015;
        public static final int ic_search_white_24dp=0x7f020016;
        public static final int ic_send_white_24dp=0x7f020017;
        public static final int ic_share_white_24dp=0x7f020018;
        public static final int ic_view_agenda_white_24dp=0x7f020019;
        public static final int ic_view_stream_white_24dp=0x7f02001a;
        public static final int ic_visibility_white_24dp=0x7f02001b;
        public static final int img_bg=0x7f02001c;
        public static final int img_qrcode=0x7f02001d;
        public static final int xml_bg_bar_activity=0x7f02001e;
        public static final int xml_bg_cards=0x7f02001f;
        public static final int xml_bg_state_btn=0x7f020020;
        public static final int xml_img_splash=0x7f020021;
    }
    public static final class id {
        public static final int a_dialog_btn1=0x7f080004;
        public static final int a_dialog_layoutbottom=0x7f080003;
        public static final int a_dialog_layoutcontent=0x7f080002;
        public static final int a_dialog_tvtitle=0x7f080001;
        public static final int activityEditor_listView=0x7f080011;
        public static final int activityFeedback_ed1=0x7f080017;
        public static final int activityFeedback_ed2=0x7f080018;
        public static final int activityLogin_btnLogin=0x7f08001b;
        public static final int activityLogin_btnRegister=0x7f08001d;
        public static final int activityLogin_btnRetrieve=0x7f08001c;
        public static final int activityLogin_edPsw=0x7f08001a;
        public static final int activityLogin_edUser=0x7f080019;
        public static final int activityRegister_btnRegister=0x7f080022;
        public static final int activityRegister_edPsw1=0x7f080020;
        public static final int activityRegister_edPsw2=0x7f080021;
        public static final int activityRegister_edUser=0x7f08001f;
        public static final int activitySearch_ed=0x7f080026;
        public static final int activitySearch_imgBtnClose=0x7f080025;
        public static final int activitySearch_imgBtnSearch=0x7f080024;
        public static final int activitySetting_about=0x7f080030;
        public static final int activitySetting_account=0x7f080028;
        public static final int activitySetting_feedback=0x7f08002f;
        public static final int activitySetting_settingTextSize=0x7f08002d;
        public static final int activitySetting_syncToCloud=0x7f08002a;
        public static final int activitySetting_syncToLocal=0x7f08002c;
        public static final int activitySetting_tvAccountName=0x7f080029;
        public static final int activitySetting_tvSyneCloudTime=0x7f08002b;
        public static final int activitySetting_updata=0x7f08002e;
        public static final int activitySplash_appName=0x7f080033;
        public static final int activitySplash_bottomLLayout=0x7f080032;
        public static final int activityUserInfo_btnExitLogin=0x7f08003c;
        public static final int activityUserInfo_edAddr=0x7f080037;
        public static final int activityUserInfo_edAge=0x7f080036;
        public static final int activityUserInfo_edEmail=0x7f08003a;
        public static final int activityUserInfo_edPhone=0x7f080038;
        public static final int activityUserInfo_edSex=0x7f080035;
        public static final int activityUserInfo_edUserName=0x7f080034;
        public static final int activityUserInfo_tvEmailVerified=0x7f08003b;
        public static final int activityUserInfo_tvPhoneVerified=0x7f080039;
        public static final int activity_actionBar=0x7f08000a;
        public static final int activity_editor_EditText=0x7f080016;
        public static final int activity_editor_ImgBtnBack=0x7f080015;
        public static final int activity_editor_ImgBtnDone=0x7f080014;
        public static final int activity_editor_ImgBtnShare=0x7f080013;
        public static final int activity_editor_afoldingpanelayer=0x7f08000e;
        public static final int activity_editor_copy=0x7f08000f;
        public static final int activity_editor_paste=0x7f080010;
        public static final int activity_home=0x7f08000b;
        public static final int activity_layoutBtn=0x7f08000c;
        public static final int activity_main_exit=0x7f08005d;
        public static final int activity_main_setting=0x7f08005c;
        public static final int activity_title=0x7f08000d;
        public static final int activityeditor_imgBtnVisibilityText=0x7f080012;
        public static final int activitymain_logo=0x7f080052;
        public static final int activitymain_recyclerview=0x7f080057;
        public static final int activitymain_search=0x7f080054;
        public static final int activitymain_showStyle=0x7f080055;
        public static final int activitysplash_Logo=0x7f080031;
        public static final int adrawer=0x7f08001e;
        public static final int dialogSyncToCloud_Progress=0x7f080041;
        public static final int dialogSyncToCloud_tvMax=0x7f080042;
        public static final int dialogSyncToCloud_tvProgress=0x7f080040;
        public static final int dialog_setting_seekBar=0x7f08003e;
        public static final int dialog_setting_tvshow=0x7f08003f;
        public static final int imageButton=0x7f080007;
        public static final int imageView=0x7f080005;
        public static final int imgBtn_back=0x7f080006;
        public static final int imgbtn_create=0x7f080058;
        public static final int img_top=0x7f080044;
        public static final int itemRecyclerNote_bg=0x7f08004b;
        public static final int itemRecyclerNote_lL=0x7f08004c;
        public static final int itemRecyclerNote_tvContent=0x7f08004e;
        public static final int itemRecyclerNote_tvTime=0x7f08004d;
        /**  The previous elevation of the view when it was touched or swiped.  */
        public static final int item_touch_helper_previous_elevation=0x7f080000;
        public static final int linearLayout=0x7f080051;
        public static final int linearLayout2=0x7f080053;
        public static final int linearLayout3=0x7f080023;
        public static final int linearLayout5=0x7f080008;
        public static final int list_group_tvColor=0x7f080043;
        public static final int list_group_tvCount=0x7f080045;
        public static final int list_note_ImgBtnDelete=0x7f08004a;
        public static final int list_note_TVTime=0x7f080048;
        public static final int list_note_TVTitle=0x7f080049;
        public static final int list_note_tvColor=0x7f080047;
        public static final int listview_group=0x7f08005b;
        public static final int recyclerView=0x7f080027;
        public static final int rootLayout=0x7f080009;
        public static final int selectColor_tvColor=0x7f08004f;
        public static final int selectColor_tvText=0x7f080050;
        public static final int textView2=0x7f08003d;
        public static final int tvContent=0x7f080046;
        public static final int viewMenuMain_imgAccount=0x7f080059;
        public static final int viewMenuMain_tvUserName=0x7f08005a;
        public static final int view_main_tvTitle=0x7f080056;
    }
    public static final class integer {
        public static final int activity_bar_height=0x7f090000;
        public static final int app_versionCode=0x7f090001;
    }
    public static final class layout {
        public static final int a_dialog=0x7f030000;
        public static final int activity_about=0x7f030001;
        public static final int activity_base=0x7f030002;
        public static final int activity_editor=0x7f030003;
        public static final int activity_feedback=0x7f030004;
        public static final int activity_login=0x7f030005;
        public static final int activity_main=0x7f030006;
        public static final int activity_register=0x7f030007;
        public static final int activity_retrieve=0x7f030008;
        public static final int activity_search=0x7f030009;
        public static final int activity_setting=0x7f03000a;
        public static final int activity_splash=0x7f03000b;
        public static final int activity_userinfo=0x7f03000c;
        public static final int dialog_delitem=0x7f03000d;
        public static final int dialog_setting=0x7f03000e;
        public static final int dialog_synctocloud=0x7f03000f;
        public static final int dialog_synctolocal=0x7f030010;
        public static final int item_group=0x7f030011;
        public static final int item_note=0x7f030012;
        public static final int item_recycler_note_1=0x7f030013;
        public static final int item_recycler_note_2=0x7f030014;
        public static final int item_recycler_note_3=0x7f030015;
        public static final int item_select_color=0x7f030016;
        public static final int view_main=0x7f030017;
        public static final int view_menu_main=0x7f030018;
    }
    public static final class string {
        public static final int app_name=0x7f0a0000;
        public static final int app_versionName=0x7f0a0001;
        public static final int btn_addGroup=0x7f0a0002;
        public static final int btn_cancel=0x7f0a0003;
        public static final int btn_copyAll=0x7f0a0004;
        public static final int btn_defaultSize=0x7f0a0005;
        public static final int btn_delete=0x7f0a0006;
        public static final int btn_done=0x7f0a0007;
        public static final int btn_exit=0x7f0a0008;
        public static final int btn_pasteToTheEndOfText=0x7f0a0009;
        public static final int btn_save=0x7f0a000a;
        public static final int btn_setting=0x7f0a000b;
        public static final int item_addGroup=0x7f0a000c;
        public static final int item_allNote=0x7f0a000d;
        public static final int item_notGrouped=0x7f0a000e;
        public static final int packageName=0x7f0a000f;
        public static final int text_addGroup=0x7f0a0010;
        public static final int text_color=0x7f0a0011;
        public static final int text_delete=0x7f0a0012;
        public static final int text_groupName=0x7f0a0013;
        public static final int text_pleaseEnterText=0x7f0a0014;
        public static final int text_sampleSize=0x7f0a0015;
        public static final int text_settingTextSize=0x7f0a0016;
        public static final int text_success=0x7f0a0017;
        public static final int text_sureToDeleteIt=0x7f0a0018;
        public static final int text_timeformat=0x7f0a0019;
        public static final int toast_clipboardNotext=0x7f0a001a;
        public static final int toast_contentCanNotBeEmpty=0x7f0a001b;
        public static final int toast_copyTextSuccess=0x7f0a001c;
        public static final int toast_nameCannotBeEmpty=0x7f0a001d;
        public static final int toast_saveTextSuccessful=0x7f0a001e;
        public static final int transitionNameSplash=0x7f0a001f;
        public static final int transitionNameToAddGroup=0x7f0a0020;
        public static final int transitionNameToEditor=0x7f0a0021;
    }
    public static final class style {
        public static final int appTheme=0x7f050000;
        public static final int style1=0x7f050001;
        public static final int style_a_app=0x7f050002;
        public static final int style_a_dialog=0x7f050003;
    }
    public static final class styleable {
        public static final int[] RecyclerView={
            0x010100c4, 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003
        };
        /**  Custom attribute to set the layout manager associated with the RecyclerView.
             <p>
             Use app:layoutManager attribute to assign a layout to RecyclerView. This
             value is ignored if a LayoutManager is set via code.
         */
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_android_orientation=0;
        /**  Sets whether the layout should be reversed horizontally or vertically.
             <p>
             If the RecyclerView is using a {@link android.support.v7.widget.RecyclerView.LayoutManager}
             that properly supports this attribute (e.g. {@link android.support.v7.widget.LinearLayoutManager}),
             then this attribute will determine whether the items are laid out in reverse or not.
         */
        public static final int RecyclerView_reverseLayout=3;
        /**  Sets the number of columns/rows in a {@link android.support.v7.widget.GridLayoutManager}
         */
        public static final int RecyclerView_spanCount=2;
        /**  Sets whether or not the {@link android.support.v7.widget.LinearLayoutManager} will set
             stackFromEnd=true. <p> If this attribute is set to true:
             <pre>
             - The layouts grow upwards from the bottom of the RecyclerView
             - When the user scrolls to the bottom, LinearLayoutManager will lock the scrollbar to the bottom
             - When data is prepended before the first item, LinearLayoutManager will scroll to keep the current visible item in the same location.
             </pre> See {@link
         LinearLayoutManager#setStackFromEnd(boolean)}.
         */
        public static final int RecyclerView_stackFromEnd=4;
    }
}
