package com.pritedor.app;

public final class R {
	
	public static final class styleable {
		public static final int AppPanel_dot_count = 0;
		public static final int AppPanel_dot_selected = 1;
		public static final int[] AppPanel = { 2130771977, 2130771978 };

		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_fill_color = 3;
		public static final int[] CircleImageView = { 2130771987, 2130771988, 2130771989, 2130771990 };

		public static final int MaskLayout_foreground = 0;
		public static final int MaskLayout_content_margin = 1;
		public static final int MaskLayout_content_marginLeft = 2;
		public static final int MaskLayout_content_marginRight = 3;
		public static final int MaskLayout_content_marginTop = 4;
		public static final int MaskLayout_content_marginBottom = 5;
		public static final int[] MaskLayout = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };

		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int[] RoundAngleImageView = { 2130771993, 2130771994 };

		public static final int SwitchButton_bmWidth = 0;
		public static final int SwitchButton_bmHeight = 1;
		public static final int[] SwitchButton = { 2130771991, 2130771992 };

		public static final int form_input_form_layout = 0;
		public static final int form_input_form_title = 1;
		public static final int form_input_form_hint = 2;
		public static final int[] form_input = { 2130771979, 2130771980, 2130771981 };

		public static final int setting_info_item_titleText = 0;
		public static final int setting_info_item_detailText = 1;
		public static final int setting_info_item_accessoryType = 2;
		public static final int setting_info_item_showDivider = 3;
		public static final int[] setting_info = { 2130771983, 2130771984, 2130771985, 2130771986 };
	}

	public static final class string {
		public static final int use_login_button = 2131558481;
		public static final int updated_at = 2131558697;
		public static final int updated_just_now = 2131558698;
		public static final int vedio_switch = 2131558711;
		public static final int voip_unknown_user = 2131558724;
		public static final int voip_btn_accept_text = 2131558725;
		public static final int voip_btn_reject_text = 2131558726;
		public static final int voip_btn_back_text = 2131558727;
		public static final int voip_btn_voice_text = 2131558728;
		public static final int voip_btn_voip_text = 2131558729;
		public static final int voip_btn_direct_text = 2131558730;
		public static final int voip_talk_dsp_text = 2131558731;
		public static final int voip_unknown_num = 2131558732;
		public static final int voip_calling_finish = 2131558733;
		public static final int voip_calling_timeout = 2131558736;
		public static final int voip_call_fail = 2131558737;
		public static final int voip_call_back_success = 2131558739;
		public static final int voip_call_fail_not_find_appid = 2131558748;
		public static final int voip_call_fail_not_online_only_call = 2131558749;
		public static final int voip_call_fail_no_pay_account = 2131558747;
		public static final int voip_call_fail_connection_failed_auth = 2131558746;
		public static final int voip_call_fail_no_cash = 2131558744;
		public static final int voip_is_talking_tip = 2131558745;
		public static final int voip_call_auth_failed = 2131558750;
		public static final int voip_number_format = 2131558757;
		public static final int voice_listen_earpiece = 2131558776;
		public static final int voice_listen_speaker = 2131558777;
		public static final int voice_cancel_rcd_release = 2131558590;
		public static final int vkontakte = 2131558454;

		public static final int wechat = 2131558431;
		public static final int wechatfavorite = 2131558433;
		public static final int wechatmoments = 2131558432;
		public static final int weibo_oauth_regiseter = 2131558413;
		public static final int website = 2131558414;
		public static final int wechat_client_inavailable = 2131558416;
		public static final int weibo_upload_content = 2131558415;
		public static final int umeng_socialize_text_weixin_circle_key = 2131558839;
		public static final int umeng_socialize_text_weixin_key = 2131558838;

		public static final int yixin = 2131558456;
		public static final int yixin_client_inavailable = 2131558421;
		public static final int yixinmoments = 2131558457;
		public static final int youdao = 2131558444;

		public static final int whatsapp_client_inavailable = 2131558425;
		public static final int whatsapp = 2131558463;

		public static final int umeng_socialize_text_waitting_yixin = 2131558825;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131558826;
		public static final int umeng_socialize_tip_blacklist = 2131558800;
		public static final int umeng_socialize_tip_loginfailed = 2131558801;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131558805;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131558806;
		public static final int unread_count_overt_100 = 2131558581;
		public static final int voip_call_back_connect = 2131558741;
		public static final int voip_call_connect = 2131558740;
		public static final int voip_calling_busy = 2131558743;
		public static final int voip_calling_network_instability = 2131558738;
		public static final int voip_calling_refuse = 2131558742;
		public static final int voip_calling_wait = 2131558735;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131755008;

		public static final int AppTheme = 2131755009;
		public static final int AnimBottom = 2131755010;

		public static final int roomRatingBar = 2131755011;
		public static final int roomRatingBarsmal = 2131755012;
		public static final int roomWidgetRatingBarSmall = 2131755013;
		public static final int dialogWindowAnim = 2131755014;
		public static final int app_grid_item_name_font = 2131755060;
		public static final int mediumCustomProgressBar = 2131755059;
		public static final int smallCustomProgressBar = 2131755053;
		public static final int ChattingUISplit = 2131755056;
		public static final int ChattingItemSourceTextView = 2131755055;
		public static final int UnreadCountTipsStyle = 2131755040;
		public static final int UnreadDotStyle = 2131755041;
		public static final int notice_statusbar_appearance = 2131755069;
		public static final int style_topbar_textview_shadow = 2131755073;
		public static final int CCPListItem = 2131755071;
		public static final int ShadowedText = 2131755083;
		public static final int Style_Scrollable = 2131755086;
		public static final int Theme_Light_CustomDialog_Blue = 2131755091;
		public static final int Theme_Light_FullScreenDialogAct = 2131755081;
		public static final int CCPRadioButton = 2131755034;
		public static final int CCPList = 2131755070;
		public static final int CCPListView = 2131755032;
		public static final int CCPCheckBox = 2131755077;
		public static final int CCPEditText = 2131755062;
		public static final int BaseAutoCompleteTextViewStyle = 2131755022;
		public static final int SampleTheme = 2131755093;
		public static final int umeng_socialize_edit_padding = 2131755106;
		public static final int umeng_socialize_shareboard_animation = 2131755101;
		public static final int umeng_socialize_dialog_animations = 2131755099;
		public static final int umeng_socialize_dialog_anim_fade = 2131755100;
		public static final int umeng_socialize_popup_dialog_anim = 2131755097;
		public static final int umeng_socialize_popup_dialog = 2131755098;
		public static final int umeng_socialize_action_bar_itemlayout = 2131755094;
		public static final int umeng_socialize_action_bar_item_im = 2131755095;
		public static final int umeng_socialize_action_bar_item_tv = 2131755096;

		public static final int Theme_UMDialog = 2131755102;
		public static final int Theme_UMDefault = 2131755103;
		public static final int umeng_socialize_divider = 2131755104;
		public static final int ShadowedText_Light = 2131755084;
		public static final int DialogTitle = 2131755085;
		public static final int DialogButton = 2131755087;
		public static final int DialogButton_Left = 2131755088;
		public static final int DialogButton_Right = 2131755089;
		public static final int DialogButton_Center = 2131755090;
		public static final int BaseTextViewStyle = 2131755016;
		public static final int BaseButtonStyle = 2131755017;
		public static final int BaseEditTextStyle = 2131755018;
		public static final int BaseCheckBoxStyle = 2131755019;
		public static final int BaseRadioButtonStyle = 2131755020;
		public static final int BaseToggleButtonStyle = 2131755021;
		public static final int BaseAppTheme = 2131755023;
		public static final int BaseListViewStyle = 2131755025;
		public static final int ECAnimation_Activity = 2131755024;
		public static final int CCPAnimation_Activity_Holo = 2131755035;
		public static final int CCPProgressHorizontal = 2131755033;
		public static final int dialog = 2131755015;
		public static final int NavPage = 2131755039;
		public static final int CCPFontEmptyMsgLarge = 2131755038;
		public static final int CCPFontPreferenceSmall = 2131755030;
		public static final int CCPFontPreferenceSummary = 2131755031;
		public static final int CCPFontTimeInList = 2131755044;
		public static final int CCPFontTipInList = 2131755043;
		public static final int CCPFontTitleInList = 2131755042;
		public static final int CCPFooter = 2131755057;
		public static final int CCPFormInputEditPass = 2131755067;
		public static final int CCPFormInputEditText = 2131755063;
		public static final int CCPFormInputTitleTextView = 2131755066;
		public static final int CCPFormInputView = 2131755061;
		public static final int CCPLineEditPass = 2131755068;
		public static final int CCPLineEditText = 2131755065;
		public static final int primary_text_appearance = 2131755064;
		public static final int ChattingUIAvatarFrom = 2131755049;
		public static final int ChattingUIAvatarMaskFrom = 2131755048;
		public static final int ChattingUIAvatarMaskTo = 2131755050;
		public static final int ChattingUIAvatarTo = 2131755051;
		public static final int ChattingUIContent = 2131755045;
		public static final int ChattingUISenderText = 2131755046;
		public static final int ChattingUIState = 2131755052;
		public static final int ChattingUIText = 2131755047;
		public static final int ChattingUIVoiceLength = 2131755054;
		public static final int ChattingUIWordCount = 2131755058;
		public static final int CCPBody = 2131755075;
		public static final int CCPGroupListItem = 2131755072;
		public static final int CCPScroll = 2131755074;
		public static final int settings_item_layout_single = 2131755076;
		public static final int CCPPreferenceTextLarge = 2131755028;
		public static final int CCPPreferenceTextSmall = 2131755029;
		public static final int recLargeCustomProgressBar = 2131755026;
		public static final int CCPFontPreferenceLarge = 2131755027;
		public static final int CCPBigButton = 2131755079;
		public static final int CCPBigRedButton = 2131755080;
		public static final int CCPSmallButton = 2131755036;
		public static final int CCPSmallGreenButton = 2131755037;

		public static final int Title_category = 2131755078;
		public static final int CCPTheme_Holo_Transparent = 2131755092;
		public static final int BaseDialog = 2131755082;
		public static final int umeng_socialize_list_item = 2131755105;
	}

	public static final class xml {
		public static final int mimetypes = 2131099648;

	}
}
