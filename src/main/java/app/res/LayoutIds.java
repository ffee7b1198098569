package app.res;

import com.valnoria.safedrink.R;

/**
 * Layout resources of the view bindings in app.ui.binding (also read under the name Layouts).
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class LayoutIds {
    public static int addressForm = R.layout.address_form;
    public static int animated_empty = R.layout.animated_empty;
    public static int calendarProgress = R.layout.calendar_progress;
    public static int cardItem = R.layout.card_item_caption;
    public static int cardItem3 = R.layout.card_item3;
    public static int cardList = R.layout.card_list;
    public static int card_detail = R.layout.card_detail;
    public static int card_detail_cover = R.layout.card_detail_cover;
    public static int card_item = R.layout.card_item;
    public static int constraintTextImage = R.layout.constraint_text_image;
    public static int constraint_detail = R.layout.constraint_detail;
    public static int constraint_form = R.layout.constraint_form;
    public static int constraint_image = R.layout.constraint_image;
    public static int constraint_list = R.layout.constraint_list;
    public static int constraint_recycler = R.layout.constraint_recycler;
    public static int consumptionCharts = R.layout.consumption_charts;
    public static int detail = R.layout.detail;
    public static int dialogInfo = R.layout.dialog_info;
    public static int dialogMessage = R.layout.dialog_message;
    public static int detailCard = R.layout.detail_card;
    public static int detail_row = R.layout.detail_row;
    public static int details_scroll = R.layout.details_scroll;
    public static int downloadItem = R.layout.download_item;
    public static int drinkCard = R.layout.drink_card;
    public static int editForm = R.layout.edit_form;
    public static int emptyLayout = R.layout.empty_layout;
    public static int empty_state = R.layout.empty_state;
    public static int footer = R.layout.footer;
    public static int form = R.layout.form;
    public static int form2 = R.layout.form2;
    public static int formPage = R.layout.form_page;
    public static int formScreen = R.layout.form_screen;
    public static int formSection = R.layout.form_section;
    public static int frame = R.layout.frame;
    public static int frame_icon = R.layout.frame_icon;
    public static int frame_item = R.layout.frame_item;
    public static int frame_video = R.layout.frame_video;
    public static int header_bar = R.layout.header_bar;
    public static int header_row = R.layout.header_row;
    public static int historyList = R.layout.history_list;
    public static int imageRow = R.layout.image_row;
    public static int image_frame = R.layout.image_frame;
    public static int inputForm = R.layout.input_form;
    public static int itemHeader = R.layout.item_header_sections;
    public static int item_card = R.layout.item_card;
    public static int item_day = R.layout.item_day;
    public static int item_detail = R.layout.item_detail;
    public static int item_header = R.layout.item_header;
    public static int linear_root = R.layout.linear_root;
    public static int list = R.layout.list;
    public static int listRow = R.layout.list_row;
    public static int listScreen = R.layout.list_screen_plans;
    public static int listWithHeader = R.layout.list_with_header;
    public static int list_item = R.layout.list_item;
    public static int list_item_thumb = R.layout.list_item_thumb;
    public static int list_screen = R.layout.list_screen;
    public static int login_form = R.layout.login_form;
    public static int main_content = R.layout.main_content;
    public static int pair_row = R.layout.pair_row;
    public static int productListItem = R.layout.product_list_item;
    public static int profile = R.layout.profile;
    public static int profileDetail = R.layout.profile_detail;
    public static int profileForm = R.layout.profile_form;
    public static int progressForm = R.layout.progress_form_report;
    public static int progressList = R.layout.progress_list;
    public static int progress_form = R.layout.progress_form;
    public static int recyclerItem = R.layout.recycler_item;
    public static int recycler_relative = R.layout.recycler_relative;
    public static int relative_item = R.layout.relative_item;
    public static int reviewItem = R.layout.review_item;
    public static int rootLayout = R.layout.root_layout;
    public static int scrollForm = R.layout.scroll_form;
    public static int scrollPage = R.layout.scroll_page;
    public static int scroll_view = R.layout.scroll_view;
    public static int searchBar = R.layout.search_bar;
    public static int selectableItem = R.layout.selectable_item;
    public static int statusItem = R.layout.status_item;
    public static int summaryCard = R.layout.summary_card;
    public static int summaryRow = R.layout.summary_row;
    public static int toolbar = R.layout.toolbar;
    public static int urlImageItem = R.layout.url_image_item;
    public static int userItem = R.layout.user_item;
    public static int zeroCostItem = R.layout.zero_cost_item;
}
