package com.ixtazo.twipe_sdk;

public final class R {

	private R() {
	}

	public static final class anim {
		public static int slide_in_up = 2130772038;
		public static int slide_out_down = 2130772039;

		private anim() {
		}
	}

	public static final class array {
		public static int font_size_array_phone = 2130903041;

		public static int font_size_array_tablet = 2130903042;

		private array() {
		}
	}

	public static final class attr {
		public static int centered = 2130968767;

		public static int clipPadding = 2130968816;

		public static int exampleColor = 2130969106;

		public static int exampleDimension = 2130969107;

		public static int exampleDrawable = 2130969108;

		public static int exampleString = 2130969109;

		public static int eyeTint = 2130969146;

		public static int fadeDelay = 2130969156;

		public static int fadeLength = 2130969157;

		public static int fades = 2130969158;

		public static int fillColor = 2130969164;

		public static int footerColor = 2130969218;

		public static int footerIndicatorHeight = 2130969219;

		public static int footerIndicatorStyle = 2130969220;

		public static int footerIndicatorUnderlinePadding = 2130969221;

		public static int footerLineHeight = 2130969222;

		public static int footerPadding = 2130969223;

		public static int gapWidth = 2130969230;

		public static int linePosition = 2130969438;

		public static int lineWidth = 2130969440;

		public static int maxWidth = 2130969532;

		public static int pageColor = 2130969641;

		public static int radius = 2130969701;

		public static int selectedBold = 2130969742;

		public static int selectedColor = 2130969743;

		public static int snap = 2130969798;

		public static int strikeThrough = 2130969840;

		public static int strokeColor = 2130969841;

		public static int strokeWidth = 2130969842;

		public static int titlePadding = 2130970029;

		public static int topPadding = 2130970045;

		public static int unselectedColor = 2130970083;

		public static int vpiCirclePageIndicatorStyle = 2130970101;

		public static int vpiIconPageIndicatorStyle = 2130970102;

		public static int vpiLinePageIndicatorStyle = 2130970103;

		public static int vpiTabPageIndicatorStyle = 2130970104;

		public static int vpiTitlePageIndicatorStyle = 2130970105;

		public static int vpiUnderlinePageIndicatorStyle = 2130970106;

		private attr() {
		}
	}

	public static final class bool {
		public static int alb_display_category = 2131034114;

		public static int alb_enable_font_size_button = 2131034115;

		public static int alb_enable_voiceover_button = 2131034116;

		public static int alb_enable_voiceover_subtitle_first = 2131034117;

		public static int alb_show_articles_for_current_page_only = 2131034118;

		public static int alb_use_separate_tablet_template = 2131034119;

		public static int archive_in_days = 2131034120;

		public static int default_circle_indicator_centered = 2131034122;

		public static int default_circle_indicator_snap = 2131034123;

		public static int default_line_indicator_centered = 2131034124;

		public static int default_title_indicator_selected_bold = 2131034125;

		public static int default_underline_indicator_fades = 2131034126;

		public static int enable_image_rotation_on_phone = 2131034128;

		public static int publication_zip_v2 = 2131034134;

		private bool() {
		}
	}

	public static final class color {
		public static int alb_category_color = 2131099678;

		public static int black = 2131099686;

		public static int bottom_silder_transparent_white_background = 2131099690;

		public static int bottom_slider_divider_color = 2131099691;

		public static int bottom_slider_not_selected_color = 2131099692;

		public static int bottom_slider_text_color = 2131099693;

		public static int bottom_thumbnail_slider_color = 2131099694;

		public static int default_circle_indicator_fill_color = 2131099755;

		public static int default_circle_indicator_page_color = 2131099756;

		public static int default_circle_indicator_stroke_color = 2131099757;

		public static int default_line_indicator_selected_color = 2131099758;

		public static int default_line_indicator_unselected_color = 2131099759;

		public static int default_title_indicator_footer_color = 2131099760;

		public static int default_title_indicator_selected_color = 2131099761;

		public static int default_title_indicator_text_color = 2131099762;

		public static int default_underline_indicator_selected_color = 2131099763;

		public static int disabled_category_color = 2131099842;

		public static int disabled_category_color_phone = 2131099843;

		public static int downloadbutton_new_edition_background_color = 2131099845;

		public static int downloadbutton_text_color = 2131099846;

		public static int extra_edition_background_color = 2131099849;

		public static int html_cover_bottom_color = 2131099863;

		public static int inapp_button_color = 2131099864;

		public static int inapp_button_text_color = 2131099865;

		public static int lightbox_dim_color = 2131099866;

		public static int menu_logo_background = 2131100640;

		public static int new_edition_dialog_image_background_color = 2131100696;

		public static int newsapp_button_color = 2131100697;

		public static int nextgen_phone_cover_background = 2131100698;

		public static int open_button_archive_color = 2131100702;

		public static int pspdf__color_gray_light = 2131100725;

		public static int reader_header_backgroundcolor = 2131100727;

		public static int reader_header_phone_backgroundcolor = 2131100728;

		public static int red = 2131100729;

		public static int selection_category_background_color = 2131100739;

		public static int selection_category_color_phone = 2131100740;

		public static int shadow_view_color = 2131100741;

		public static int side_menu_bottom_background = 2131100742;

		public static int side_menu_divider_dark = 2131100743;

		public static int side_menu_divider_light = 2131100744;

		public static int slide_background_color = 2131100745;

		public static int slide_background_selected_color = 2131100746;

		public static int slide_menu_online_text_color = 2131100747;

		public static int slide_separator_background_color = 2131100748;

		public static int slide_separator_text_color = 2131100749;

		public static int startup_background_color = 2131100750;

		public static int supplement_side_menu_name_color = 2131100752;

		public static int theme_black = 2131100762;

		public static int theme_blue_dark = 2131100763;

		public static int theme_blue_light = 2131100764;

		public static int thumb_border_color = 2131100765;

		public static int topnav_divider_color = 2131100768;

		public static int transparent = 2131100769;

		public static int white = 2131100773;

		private color() {
		}
	}

	public static final class dimen {
		public static int abs__action_bar_default_height = 2131165265;

		public static int actionbar_home_width = 2131165266;

		public static int bottom_slider_image_height = 2131165268;

		public static int bottom_slider_image_margin = 2131165269;

		public static int bottom_slider_image_width = 2131165270;

		public static int brandproduct_selection_section_item_imgSupplement_height = 2131165271;

		public static int brandproduct_selection_section_item_imgSupplement_width = 2131165272;

		public static int brandproduct_selection_section_item_newspaperBackground_height = 2131165273;

		public static int brandproduct_selection_section_item_newspaperBackground_width = 2131165274;

		public static int brandproduct_selection_section_title_padding_bottom = 2131165275;

		public static int brandproduct_selection_section_title_padding_left = 2131165276;

		public static int brandproduct_selection_section_title_padding_top = 2131165277;

		public static int brandproduct_selection_title_padding_bottom = 2131165278;

		public static int brandproduct_selection_title_padding_left = 2131165279;

		public static int brandproduct_selection_title_padding_right = 2131165280;

		public static int brandproduct_selection_title_padding_top = 2131165281;

		public static int default_circle_indicator_radius = 2131165316;

		public static int default_circle_indicator_stroke_width = 2131165317;

		public static int default_line_indicator_gap_width = 2131165318;

		public static int default_line_indicator_line_width = 2131165319;

		public static int default_line_indicator_stroke_width = 2131165320;

		public static int default_title_indicator_clip_padding = 2131165323;

		public static int default_title_indicator_footer_indicator_height = 2131165324;

		public static int default_title_indicator_footer_indicator_underline_padding = 2131165325;

		public static int default_title_indicator_footer_line_height = 2131165326;

		public static int default_title_indicator_footer_padding = 2131165327;

		public static int default_title_indicator_text_size = 2131165328;

		public static int default_title_indicator_title_padding = 2131165329;

		public static int default_title_indicator_top_padding = 2131165330;

		public static int download_button_kiosque_text_size = 2131165442;

		public static int download_button_kiosque_width = 2131165443;

		public static int download_progress_text_kiosque_margin_top = 2131165444;

		public static int download_progress_text_kiosque_text_size = 2131165445;

		public static int header_height = 2131165468;

		public static int horizontalKiosqueScrollView_minHeight = 2131165476;

		public static int imageViewerMaxZoomScale = 2131165477;

		public static int list_padding = 2131165499;

		public static int padding_left_info_button = 2131166373;

		public static int popup_width = 2131166455;

		public static int reader_header_close_padding = 2131166463;

		public static int shadow_width = 2131166464;

		public static int slide_menu_button_height = 2131166465;

		public static int slide_menu_button_width = 2131166466;

		public static int slidingmenu_offset = 2131166468;

		public static int text_size_category = 2131166494;

		public static int text_size_category_phone = 2131166495;

		public static int text_size_supplement_title = 2131166496;

		public static int titles_size = 2131166497;

		public static int txtKiosqueMainPublicationName_size = 2131166506;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int app_logo_startup = 2131230844;

		public static int background_regio_list = 2131230849;

		public static int bottom_bar_thumbnail_selector = 2131230855;

		public static int bullet = 2131230888;

		public static int button_close = 2131230889;

		public static int button_livenews_background = 2131230890;

		public static int button_open_archive = 2131230891;

		public static int button_phone_region_active_background = 2131230892;

		public static int button_phone_region_background = 2131230893;

		public static int button_phone_region_inactive_background = 2131230894;

		public static int button_switchtablet_background = 2131230895;

		public static int download_badge = 2131230971;

		public static int dropdown_icon = 2131230972;

		public static int enrichment_globe = 2131230973;

		public static int enrichment_icon = 2131230974;

		public static int enrichment_image = 2131230975;

		public static int enrichment_link = 2131230976;

		public static int enrichment_play = 2131230977;

		public static int enrichment_plus = 2131230978;

		public static int enrichment_video = 2131230979;

		public static int enrichment_video_background = 2131230980;

		public static int enrichment_website_background = 2131230981;

		public static int hamburger_menu_icon = 2131230986;

		public static int ic_action_next_item = 2131230989;

		public static int ic_action_playing = 2131230990;

		public static int ic_action_previous_item = 2131230991;

		public static int ic_action_remove = 2131230992;

		public static int ic_action_stop = 2131230993;

		public static int ic_format_size = 2131231050;

		public static int ic_launcher = 2131231061;

		public static int image_indicator = 2131231130;

		public static int image_indicator_normal = 2131231131;

		public static int image_indicator_selected = 2131231132;

		public static int logo_overlay = 2131231138;

		public static int menu_logo = 2131231162;

		public static int menu_subcategory_icon = 2131231163;

		public static int news_selected = 2131231203;

		public static int news_unselected = 2131231204;

		public static int phone_downloadbutton = 2131231222;

		public static int phone_downloadbutton_highlight = 2131231223;

		public static int phone_newsupdates = 2131231224;

		public static int phone_newsupdates_highlight = 2131231225;

		public static int placeholder = 2131231226;

		public static int progressbar_background = 2131231244;

		public static int reader_downloadbutton = 2131231248;

		public static int red_button_background = 2131231249;

		public static int regio_logo = 2131231250;

		public static int seekbar_thumb = 2131231252;

		public static int selector_side_menu_button = 2131231253;

		public static int share_icon = 2131231254;

		public static int slide_icon = 2131231255;

		public static int slim_horiztonal_progress_drawable = 2131231256;

		public static int slim_horiztonal_progress_phone_drawable = 2131231257;

		public static int spinner_disabled_holo_light = 2131231259;

		public static int startup_logo = 2131231260;

		public static int switch_paper_selected = 2131231262;

		public static int switch_tablet_selected = 2131231263;

		public static int switchtablet_selected = 2131231264;

		public static int switchtablet_unselected = 2131231265;

		public static int topnav_logo = 2131231271;

		private drawable() {
		}
	}

	public static final class id {
		public static int articleLightBoxLayout = 2131361885;

		public static int borderView = 2131361914;

		public static int bottom = 2131361915;

		public static int bottomLayout = 2131361916;

		public static int bottomSliderRootLayout = 2131361917;

		public static int bottomSliderShadowView = 2131361918;

		public static int btnEnrichment = 2131361941;

		public static int btnHomeLogo = 2131361942;

		public static int btnLiveNews = 2131361943;

		public static int btnSwitchNewspaper = 2131361950;

		public static int buttonBack = 2131361958;

		public static int buttonClose = 2131361959;

		public static int buttonFontChange = 2131361960;

		public static int buttonForward = 2131361961;

		public static int buttonRead = 2131361963;

		public static int buttonShare = 2131361964;

		public static int button_close = 2131361965;

		public static int captionTextView = 2131362018;

		public static int catLayout = 2131362037;

		public static int clickableRight = 2131362054;

		public static int cliclableLeft = 2131362055;

		public static int fragment_container = 2131362280;

		public static int frame = 2131362282;

		public static int headerFragment = 2131362302;

		public static int headerProgressDownload = 2131362303;

		public static int imageArticle = 2131362334;

		public static int imageProgress = 2131362335;

		public static int imageView = 2131362336;

		public static int imageView1 = 2131362337;

		public static int imageView3 = 2131362338;

		public static int imageViewPager = 2131362339;

		public static int imageViewerLayout = 2131362340;

		public static int image_close = 2131362344;

		public static int imgEnrichment = 2131362369;

		public static int imgEnrichmentIcon = 2131362370;

		public static int indicator = 2131362382;

		public static int layoutCaption = 2131362425;

		public static int layoutEnrichmentIcon = 2131362426;

		public static int layoutHeaderProgress = 2131362427;

		public static int layoutSwitch = 2131362431;

		public static int layout_bottom = 2131362432;

		public static int layout_content = 2131362434;

		public static int layout_header = 2131362443;

		public static int layout_root = 2131362445;

		public static int linearLayout1 = 2131362454;

		public static int main = 2131362490;

		public static int mainPictureViewLayout = 2131362491;

		public static int none = 2131362587;

		public static int pageNumber1 = 2131362647;

		public static int pagerSeekBar = 2131362648;

		public static int pdf_view = 2131362663;

		public static int progress_bar_slim = 2131362711;

		public static int progress_download = 2131362713;

		public static int reader = 2131362758;

		public static int rootHeaderPhoneDropdownLayout = 2131362773;

		public static int spinnerMore = 2131362861;

		public static int text1 = 2131362939;

		public static int textViewSliderPageEndNumber = 2131362948;

		public static int textViewSliderPageStartNumber = 2131362949;

		public static int thumbHorizontalScrollView = 2131363074;

		public static int thumbHorizontalScrollViewContentView = 2131363075;

		public static int thumbHorizontalScrollViewParentView = 2131363076;

		public static int thumbnailImageView = 2131363077;

		public static int thumbnailPageCategoryTextView = 2131363078;

		public static int thumbnailPageNumberTextView = 2131363079;

		public static int top = 2131363097;

		public static int topNavTitle = 2131363098;

		public static int triangle = 2131363120;

		public static int txtCategory = 2131363141;

		public static int txtEnrichment = 2131363142;

		public static int txtHeaderProgress = 2131363143;

		public static int txtNieuws = 2131363144;

		public static int txtNumberEnrichments = 2131363145;

		public static int underline = 2131363153;

		public static int video_container = 2131363207;

		public static int viewSliderBottomDivider = 2131363210;

		public static int viewSliderBottomTopDivider = 2131363211;

		public static int viewSliderParent = 2131363212;

		public static int view_pager = 2131363232;

		public static int webProgressBar = 2131363252;

		public static int webViewSurvey = 2131363253;

		public static int webview = 2131363254;

		private id() {
		}
	}

	public static final class integer {
		public static int default_archive_value = 2131427335;

		public static int default_circle_indicator_orientation = 2131427336;

		public static int default_title_indicator_footer_indicator_style = 2131427338;

		public static int default_title_indicator_line_position = 2131427339;

		public static int default_underline_indicator_fade_delay = 2131427340;

		public static int default_underline_indicator_fade_length = 2131427341;

		public static int enrichment_count_digits_font_size = 2131427346;

		public static int enrichment_count_font_size = 2131427347;

		public static int enrichment_count_left = 2131427348;

		public static int enrichment_count_top = 2131427349;

		public static int menu_header_font_size = 2131427391;

		public static int pdf_reader_max_zoom_scale = 2131427413;

		public static int tablet_header_width_magic_number = 2131427419;

		private integer() {
		}
	}

	public static final class layout {

		public static int activity_reader_root = 2131558441;

		public static int article_dialog_layout = 2131558450;

		public static int article_image_layout = 2131558451;

		public static int bottom_slider_thumbnail_view = 2131558452;

		public static int fragment_hybrid_reader = 2131558602;

		public static int fragment_reader = 2131558612;

		public static int fragment_reader_root = 2131558613;

		public static int fragment_replica_reader_component = 2131558614;

		public static int imageviewer_layout = 2131558622;

		public static int layout_enrichment_row = 2131558625;

		public static int layout_survey = 2131558631;

		public static int picturelayout = 2131558728;

		public static int progress_slim = 2131558750;

		public static int settings_webview_layout = 2131558754;

		public static int spinner_dropdown_item = 2131558757;

		public static int spinner_item = 2131558758;

		public static int spinner_item_with_icon = 2131558760;

		public static int to_bottom_layout = 2131558765;

		public static int to_bottom_slider_layout = 2131558766;

		public static int to_header_layout = 2131558767;

		public static int to_header_phone_dropdown_layout = 2131558768;

		public static int to_reader_header_fragment = 2131558769;

		public static int twipe_activity_reader = 2131558770;

		private layout() {
		}
	}

	public static final class string {
		public static int advertise_livenews_url = 2131951656;

		public static int alb_category_prefix_divider = 2131951657;

		public static int alb_category_prefix_text = 2131951658;

		public static int app_id = 2131951662;

		public static int app_name = 2131951663;

		public static int backbutton = 2131951670;

		public static int buttonclose = 2131951700;

		public static int buttonfontchange = 2131951701;

		public static int buttonshare = 2131951702;

		public static int category_selected_font = 2131951712;

		public static int category_unselected_font = 2131951713;

		public static int com_ixtazo_twpublishing_ui_TWArchiveActivity = 2131951734;

		public static int com_ixtazo_twpublishing_ui_TWDemoActivity = 2131951735;

		public static int com_ixtazo_twpublishing_ui_TWHelpDialogActivity = 2131951736;

		public static int com_ixtazo_twpublishing_ui_TWHomeActivity = 2131951737;

		public static int com_ixtazo_twpublishing_ui_TWHomeArchiveSplitActivity = 2131951738;

		public static int com_ixtazo_twpublishing_ui_TWHomeNewsPaperActivity = 2131951739;

		public static int com_ixtazo_twpublishing_ui_TWImageViewerActivity = 2131951740;

		public static int com_ixtazo_twpublishing_ui_TWLiveNewsActivity = 2131951741;

		public static int com_ixtazo_twpublishing_ui_TWRegioActivity = 2131951742;

		public static int com_ixtazo_twpublishing_ui_TWStartupActivity = 2131951743;

		public static int com_ixtazo_twpublishing_ui_TWWebviewActivity = 2131951744;

		public static int com_ixtazo_twpublishing_ui_hybrid_TWHybridReaderFragment = 2131951745;

		public static int com_ixtazo_twpublishing_ui_hybrid_TWSupplementsActivity = 2131951746;

		public static int com_ixtazo_twpublishing_ui_phone_TWPhoneArticleActivity = 2131951747;

		public static int com_ixtazo_twpublishing_ui_phone_TWPhoneHomeActivity = 2131951748;

		public static int com_ixtazo_twpublishing_ui_phone_TWPhoneLoginActivity = 2131951749;

		public static int com_ixtazo_twpublishing_ui_phone_TWPhoneRegioActivity = 2131951750;

		public static int com_ixtazo_twpublishing_ui_preferences_TWPreferencesActivity = 2131951751;

		public static int com_ixtazo_twpublishing_ui_preferences_TWSubscriptionActivity = 2131951752;

		public static int database_name = 2131951817;

		public static int default_font = 2131951841;

		public static int download_finished = 2131952059;

		public static int enrichmet_dialog_title = 2131952064;

		public static int forwardbutton = 2131952089;

		public static int free_content_bucket_url = 2131952090;

		public static int ga_trackingId = 2131952091;

		public static int lost_password_fail = 2131952129;

		public static int more = 2131952172;

		public static int nextgen_progress = 2131952254;

		public static int no_diskspace_available = 2131952257;

		public static int no_page_for_category = 2131952258;

		public static int ofr_product_archives = 2131952289;

		public static int ofr_product_dernieres = 2131952290;

		public static int ofr_product_dimitou = 2131952291;

		public static int ofr_product_eds = 2131952292;

		public static int ofr_product_edsv2 = 2131952293;

		public static int ofr_product_laplace = 2131952294;

		public static int ofr_product_ljn = 2131952295;

		public static int ofr_product_sport = 2131952296;

		public static int ofr_product_supplements = 2131952297;

		public static int preparing_download = 2131952329;

		public static int progress_50 = 2131952331;

		public static int progress_open_newspaper = 2131952332;

		public static int replica_download_in_light_mode = 2131952350;

		public static int replica_no = 2131952351;

		public static int replica_progress = 2131952352;

		public static int replica_slow_connection = 2131952353;

		public static int replica_yes = 2131952354;

		public static int twp_asset_too_many_retries_error = 2131952496;

		public static int twp_download_failed_cp_not_found = 2131952497;

		public static int twp_download_failed_parallel_attempt = 2131952498;

		public static int twp_download_failed_pub_not_found = 2131952499;

		public static int twp_generic_download_failed = 2131952500;

		public static int twp_generic_publication_list_error = 2131952501;

		public static int twp_no_pages_to_download_error = 2131952502;

		public static int twp_publication_list_empty = 2131952503;

		public static int twp_publication_list_parsing_error = 2131952504;

		public static int voiceover_inaudible_classes = 2131952519;

		private string() {
		}
	}

	public static final class style {
		public static int AppTheme_WhiteAccent = 2132017165;

		public static int CategorySelectedTextViewStyle = 2132017472;

		public static int MyActionBar = 2132017617;

		public static int SectionPhoneTextviewStyle = 2132017737;

		public static int SectionTextviewStyle = 2132017738;

		public static int SpinnerStyle = 2132017840;

		public static int SpinnerStyleSmallPhone = 2132017841;

		public static int Theme_TWPublishing = 2132018116;

		public static int Theme_TWPublishing_ActionBar = 2132018117;

		public static int Theme_TWPublishing_ImageViewer = 2132018118;

		public static int Theme_TWPublishing_LiveNews = 2132018119;

		public static int Widget = 2132018246;

		private style() {
		}
	}

	public static final class styleable {
		public static int[] CirclePageIndicator = new int[]{16842948,16842964,
				2130968767,2130969164,2130969641,2130969701,2130969798,2130969841,
				2130969842};

		public static int CirclePageIndicator_android_background = 1;

		public static int CirclePageIndicator_android_orientation = 0;

		public static int CirclePageIndicator_centered = 2;

		public static int CirclePageIndicator_fillColor = 3;

		public static int CirclePageIndicator_pageColor = 4;

		public static int CirclePageIndicator_radius = 5;

		public static int CirclePageIndicator_snap = 6;

		public static int CirclePageIndicator_strokeColor = 7;

		public static int CirclePageIndicator_strokeWidth = 8;

		public static int[] CustomDrawerLayout = new int[]{2130969106,2130969107,
				2130969108,2130969109};

		public static int CustomDrawerLayout_exampleColor = 0;

		public static int CustomDrawerLayout_exampleDimension = 1;

		public static int CustomDrawerLayout_exampleDrawable = 2;

		public static int CustomDrawerLayout_exampleString = 3;

		public static int[] LinePageIndicator = new int[]{16842964,2130968767,
				2130969230,2130969440,2130969743,2130969842,2130970083};

		public static int LinePageIndicator_android_background = 0;

		public static int LinePageIndicator_centered = 1;

		public static int LinePageIndicator_gapWidth = 2;

		public static int LinePageIndicator_lineWidth = 3;

		public static int LinePageIndicator_selectedColor = 4;

		public static int LinePageIndicator_strokeWidth = 5;

		public static int LinePageIndicator_unselectedColor = 6;

		public static int[] MaxWidthLinearLayout = new int[]{2130969532};

		public static int MaxWidthLinearLayout_maxWidth = 0;

		public static int[] PasswordView = new int[]{2130969146,2130969840};

		public static int PasswordView_eyeTint = 0;

		public static int PasswordView_strikeThrough = 1;

		public static int[] TitlePageIndicator = new int[]{16842901,16842904,
				16842964,2130968816,2130969218,2130969219,2130969220,
				2130969221,2130969222,2130969223,2130969438,2130969742,
				2130969743,2130970029,2130970045};

		public static int TitlePageIndicator_android_background = 2;

		public static int TitlePageIndicator_android_textColor = 1;

		public static int TitlePageIndicator_android_textSize = 0;

		public static int TitlePageIndicator_clipPadding = 3;

		public static int TitlePageIndicator_footerColor = 4;

		public static int TitlePageIndicator_footerIndicatorHeight = 5;

		public static int TitlePageIndicator_footerIndicatorStyle = 6;

		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;

		public static int TitlePageIndicator_footerLineHeight = 8;

		public static int TitlePageIndicator_footerPadding = 9;

		public static int TitlePageIndicator_linePosition = 10;

		public static int TitlePageIndicator_selectedBold = 11;

		public static int TitlePageIndicator_selectedColor = 12;

		public static int TitlePageIndicator_titlePadding = 13;

		public static int TitlePageIndicator_topPadding = 14;

		public static int[] UnderlinePageIndicator = new int[]{16842964,2130969156,
				2130969157,2130969158,2130969743};

		public static int UnderlinePageIndicator_android_background = 0;

		public static int UnderlinePageIndicator_fadeDelay = 1;

		public static int UnderlinePageIndicator_fadeLength = 2;

		public static int UnderlinePageIndicator_fades = 3;

		public static int UnderlinePageIndicator_selectedColor = 4;

		public static int[] ViewPagerIndicator = new int[]{2130970101,2130970102,
				2130970103,2130970104,2130970105,2130970106};

		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;

		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;

		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		private styleable() {
		}
	}
}
