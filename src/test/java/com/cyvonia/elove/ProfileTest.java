/*
 * Drives the app's own-profile screens through the shared driver and checks two things: what each
 * screen shows, and what ends up in the server's user records as read back through user(). Several
 * tests change a seeded record before the screen opens, so the screen loads that changed data. The
 * helpers do the repeated work. meTab enters the Me tab. texts flattens a view's labels into one
 * string. pick sets the wheels of the latest dialog and confirms. tapCell clicks an album cell.
 * scrollTo brings a view into sight before it is tapped.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.EditMyInfoActivity;
import com.cyvonia.elove.activity.ChooseSchoolActivity;
import com.cyvonia.elove.activity.CutPictureAty;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MsgSetActivity;
import com.cyvonia.elove.activity.MyNameCardActivity;
import com.cyvonia.elove.activity.MyPhotoActivity;
import com.cyvonia.elove.activity.PreviewAvatarActivity;
import com.cyvonia.elove.activity.PreviewImgActivity;
import com.cyvonia.elove.activity.SelectPhotoActivity;
import com.cyvonia.elove.activity.SetPushActivity;
import com.cyvonia.elove.activity.SettingActivity;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.widget.mediapicker.util.MediaSelectActivity;
import com.cyvonia.elove.activity.MyHobbyActivity;
import com.cyvonia.elove.activity.MyInfoActivity;
import com.cyvonia.elove.activity.MyIntroduceActivity;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.WheelView;

import eloveserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The user's own profile, its editors and pickers, the album, hobbies, labels, privacy, push and tasks. */
public class ProfileTest extends AppTest {
    /** The app was started before with this user logged in: Main, then the Me tab. */
    private Driver meTab(String userid) {
        // Returns the driver so callers can chain further taps from the Me tab.
        return startedBefore(userid).tap("ll_more");
    }

    /** The texts inside a view of the current screen, seen or not. */
    private String texts(int id) {
        // A missing id gives a null view; null is not an instance of either type, so the result is
        // an empty string rather than an exception.
        return texts(driver.current().findViewById(id), new StringBuilder()).toString();
    }

    /**
     * Depth-first and in child order, so the output follows the screen's order. Each text is
     * followed by '|', which is why three chips read "旅行|摄影|跑步|" with a trailing bar. Buttons and
     * edit fields are TextViews too, so their texts are included.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Turns the wheels of the open option picker to these rows, then confirms. */
    private void pick(int... rows) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Only the most recent dialog is searched. Its wheels are collected depth-first, so
        // rows[0] goes to the first wheel found, rows[1] to the second, and so on. Passing more
        // rows than there are wheels throws IndexOutOfBoundsException.
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setValue(rows[i]);
        }
        // The wheels are set before this tap, so the confirm sees the rows chosen here.
        driver.tap("确定");
    }

    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the cell of an album grid. */
    private void tapCell(int position) {
        GridView grid = (GridView) driver.find("gridview");
        // getChildAt indexes the grid's laid-out children, not adapter positions; this matches
        // positions only while the first cell is on screen.
        grid.getChildAt(position).findViewById(R.id.id_item_image).performClick();
        // Lets the click's follow-up work run before the caller asserts.
        driver.settle();
    }

    private void tapBackToEditPage(String text) {
        driver.tap(text);
        // Each use picks a school or confirms a typed one; either way the chooser must close back
        // onto the editor.
        assertTrue(driver.current() instanceof EditMyInfoActivity);
    }

    /** Scrolls the screen until the view with this id name is in sight, as a user would. */
    private Driver scrollTo(String idName) {
        // The id is resolved from its name at run time, so callers pass the same id names they use
        // with driver.tap.
        View view = driver.current().findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        // The rectangle is in the view's own coordinates, so it covers the whole view. Passing
        // true asks for an immediate scroll, so the view is in place before settle returns.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return driver.settle();
    }

    @Test
    public void myProfileShowsDetailsPhotosHobbiesLabelsAndVisitors() {
        // 林晓 has just visited (the seed's visit is of the server's start, which may have been yesterday)
        Store.find(user("10001").getJSONArray("visits").toJavaList(JSONObject.class), "userid", "10002")
                .put("time", Store.now());
        meTab("10001").tap("rl_profile");
        assertTrue(driver.current() instanceof MyInfoActivity);
        // the title bar keeps its 48dp below the status bar, its back arrow and 我的名片 inside it
        assertEquals(Math.round(48 * context.getResources().getDisplayMetrics().density),
                driver.find("rlay_title").getHeight());
        assertEquals("陈宇", text(R.id.tv_mynikeName));
        assertEquals("复旦大学", text(R.id.tv_school));
        assertEquals("男", text(R.id.tv_sexStr));
        assertEquals("1", text(R.id.tv_today));
        assertEquals("2", text(R.id.tv_total));
        // With photos present, the add-photo prompt is hidden and the strip holds one child per
        // photo, two for this user.
        assertEquals(View.GONE, driver.current().findViewById(R.id.iv_add_photo).getVisibility());
        assertEquals(2, ((ViewGroup) driver.current().findViewById(R.id.horizon_listview)).getChildCount());
        assertEquals("旅行|摄影|跑步|", texts(R.id.flex_hobby));
        assertEquals("阳光|靠谱|顾家|", texts(R.id.flex_mark));
        assertEquals("喜欢旅行和摄影，希望遇到一个能一起看世界的人。", text(R.id.txt_introduce));
        // The partner requirements sit under ll_other and are read only after it is opened.
        driver.tap("ll_other");
        assertEquals("24~30岁", text(R.id.tv_demand_ageStr));
        assertEquals("158~170cm", text(R.id.tv_demand_heightStr));
    }

    @Test
    public void noDeclarationAndNoPhotosShowTheirPrompts() {
        // An empty declaration has to bring up the self-introduction prompt. User 10007 has no
        // album photos and no age requirement, which gives the add-photo prompt and "未填".
        user("10007").put("declaration", "");
        open("10007", MyInfoActivity.class);
        assertEquals(View.VISIBLE, driver.find("tv_selfintro_null").getVisibility());
        assertEquals(View.VISIBLE, driver.find("iv_add_photo").getVisibility());
        assertEquals(View.GONE, driver.current().findViewById(R.id.ll_photos).getVisibility());
        assertEquals("未填", text(R.id.tv_demand_ageStr));
    }

    @Test
    public void editedDetailsAreSaved() {
        // The school is set before the detail page loads and is never touched there, so the later
        // check shows the save carries over fields this page does not edit.
        user("10004").put("school", "北京大学");
        SpUtils.setString("userid", "10004");
        driver.start(new Intent(context, EditMyInfoActivity.class).putExtra("pageKind", "detail"));
        assertEquals("详细资料", driver.text("toolbar_title"));
        driver.tap("rl_house");
        ((WheelView) driver.find("wv_common")).setDefault(1);
        driver.tap("confirm_common").tap("rl_marriage");
        ((WheelView) driver.find("wv_common")).setDefault(0);
        // A nickname with a space must be refused before anything is sent: the page stays open and
        // the stored nickname keeps no space.
        driver.tap("confirm_common").type("tv_mynikeName", "赵 婷").tap("rl_right_tv");
        assertEquals("昵称仅支持输入英文、汉字、数字及下划线", toast());
        assertTrue(on(EditMyInfoActivity.class));
        assertFalse(user("10004").getString("nickname").contains(" "));

        driver.type("tv_mynikeName", "赵小婷");
        assertEquals("已购房", text(R.id.tv_myHouse));
        driver.tap("rl_right_tv");
        // The editor was started on its own, so once a save succeeds and it finishes there is no
        // current activity.
        assertEquals(null, driver.current());
        JSONObject stored = user("10004");
        assertEquals("北京大学", stored.getString("school"));
        assertEquals("2", stored.getString("ifhouse"));
        assertEquals("1", stored.getString("marriage"));
        assertEquals("赵小婷", stored.getString("nickname"));
    }

    @Test
    public void theAgeRangeKeepsItsMaximumAtOrAboveItsMinimum() {
        SpUtils.setString("userid", "10004");
        driver.start(new Intent(context, EditMyInfoActivity.class).putExtra("pageKind", "demand"));
        assertEquals("择偶要求", driver.text("toolbar_title"));
        driver.tap("rl_agerq");
        // The minimum and maximum ages use wheels whose ids are named province_wv and city_wv.
        WheelView min = (WheelView) driver.find("province_wv");
        WheelView max = (WheelView) driver.find("city_wv");
        max.setDefault(10);
        // Worked: row 15 on the minimum is 32岁, above the maximum's row 10, so the maximum is
        // pushed up to 32岁. Moving the maximum down to row 12 (29岁) then pulls the minimum down to
        // 29岁. That is why both stored bounds end up "29".
        min.setDefault(15);
        assertEquals("32岁", max.getSelectedText());
        max.setDefault(12);
        assertEquals("29岁", min.getSelectedText());
        driver.tap("confirm_agerq");
        assertEquals("29岁", driver.text("tv_demand_ageStr"));
        driver.tap("rl_right_tv");
        assertEquals("29", user("10004").getString("minagerequest"));
        assertEquals("29", user("10004").getString("maxagerequest"));
    }

    @Test
    public void hobbiesAreAddedAndRemoved() {
        open("10008", MyHobbyActivity.class);
        assertTrue(driver.describe().contains("跑步"));
        // The first preset button adds 读书. A second tap must be refused with a toast, not stored
        // twice.
        driver.tap("btn_hobby1");
        assertTrue(user("10008").getJSONArray("hobbies").contains("读书"));
        driver.tap("btn_hobby1");
        assertEquals("已经添加过该爱好", toast());
        // Tapping an existing hobby chip deletes it, both from the record and from the screen.
        driver.tap("跑步");
        assertEquals("删除成功", toast());
        assertFalse(user("10008").getJSONArray("hobbies").contains("跑步"));
        assertFalse(driver.describe().contains("跑步"));
    }

    @Test
    public void theDeclarationIsWritten() {
        SpUtils.setString("userid", "10007");
        // The lovetext extra fills the editor. A text of only spaces counts as empty and is
        // refused.
        driver.start(new Intent(context, MyIntroduceActivity.class).putExtra("lovetext", "安静的程序员"));
        assertEquals("安静的程序员", driver.text("et_introduce"));
        driver.type("et_introduce", "  ").tap("rl_right_tv");
        assertEquals("请输入内容再提交", toast());
        driver.type("et_introduce", "喜欢电影，也喜欢安静地读书。").tap("rl_right_tv");
        assertEquals("保存成功", toast());
        assertEquals(null, driver.current());
        assertEquals("喜欢电影，也喜欢安静地读书。", user("10007").getString("declaration"));
    }

    @Test
    public void aSchoolIsChosenByProvinceOrTyped() {
        SpUtils.setString("userid", "10006");
        driver.start(new Intent(context, EditMyInfoActivity.class).putExtra("pageKind", "edu"));
        assertEquals("最高教育", driver.text("toolbar_title"));
        // Province first, then a school from that province's list; choosing one closes the
        // chooser.
        driver.tap("rl_school").tap("浙江省");
        assertTrue(driver.current() instanceof ChooseSchoolActivity);
        tapBackToEditPage("宁波大学");
        assertEquals("宁波大学", text(R.id.tv_mySchool));
        // The 其他学校 path takes a typed name, and a name of only a space is refused.
        driver.tap("rl_school").tap("其他学校").type("et_name", " ").tap("rl_right_tv");
        assertEquals("请输入学校名称", toast());
        driver.type("et_name", "宁波诺丁汉大学");
        tapBackToEditPage("rl_right_tv");
        assertEquals("宁波诺丁汉大学", text(R.id.tv_mySchool));
        // Both school changes stay on the screen until this save, which sends the last one.
        driver.tap("rl_right_tv");
        assertEquals("宁波诺丁汉大学", user("10006").getString("school"));
    }

    @Test
    public void aProfessionIsChosenForTheJobSection() {
        SpUtils.setString("userid", "10008");
        driver.start(new Intent(context, EditMyInfoActivity.class).putExtra("pageKind", "job"));
        // The job page opens with the stored profession. Choosing 医生/护士 stores code "7".
        assertEquals("科研/技术", text(R.id.tv_myProfession));
        driver.tap("rl_profession").tap("医生/护士");
        assertEquals("医生/护士", text(R.id.tv_myProfession));
        driver.tap("rl_right_tv");
        assertEquals("7", user("10008").getString("profession"));
    }

    @Test
    public void theNameCardChangesNicknameAndDegreeButNotACertifiedAge() {
        // Tapping the head photo on the Me tab opens the name card.
        meTab("10002").tap("iv_headPhoto");
        assertTrue(driver.current() instanceof MyNameCardActivity);
        assertEquals("林晓", driver.text("tv_nike"));
        // An emptied nickname is refused. A valid one shows on the card at once, but it reaches
        // the record only through tv_submit.
        driver.tap("rl_nike").type("et", "").tap("rl_right_tv");
        assertEquals("请输入昵称", toast());
        driver.type("et", "林小晓").tap("rl_right_tv");
        assertEquals("林小晓", driver.text("tv_nike"));
        // 10002's age is locked, so the age row only shows a toast and no picker.
        driver.tap("rl_age");
        assertEquals("认证中或者认证通过后年龄不可更改", toast());
        scrollTo("rl_degree").tap("rl_degree");
        // Row 4 of the degree wheel is 博士 and is stored as "5".
        pick(4);
        assertEquals("博士", driver.text("tv_degree"));
        scrollTo("tv_submit").tap("tv_submit");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("林小晓", user("10002").getString("nickname"));
        assertEquals("5", user("10002").getString("degree"));
    }

    @Test
    public void anAgeUnderReviewIsRefusedByTheServer() {
        // Setting IDCard to "0" lets the client open the age picker, so this test reaches the
        // server's own refusal. The birthday read first is then expected unchanged.
        SpUtils.setString("IDCard", "0");
        String birthday = user("10003").getString("birthday");
        open("10003", MyNameCardActivity.class);
        driver.tap("rl_age");
        // Row 2 of the age wheel reads 20岁.
        pick(2);
        assertEquals("20岁", driver.text("tv_age"));
        scrollTo("tv_submit").tap("tv_submit");
        assertEquals("认证中或者认证通过后年龄不可更改", toast());
        assertEquals(birthday, user("10003").getString("birthday"));
    }

    @Test
    public void aNewAvatarIsCutScoredAndStored() throws IOException {
        // face.png is placed in the gallery first, so the media picker has a picture to offer.
        Gallery.holding("face.png");
        String before = user("10003").getString("avatar");
        open("10003", MyNameCardActivity.class).tap("iv_avatar").tap("tv_selectavatar");
        driver.until(() -> driver.current() instanceof MediaSelectActivity);
        pickTheFirstPicture();
        assertTrue(driver.current() instanceof CutPictureAty);
        driver.tap("tv_ok");
        assertTrue(driver.current() instanceof MyNameCardActivity);
        JSONObject stored = user("10003");
        assertFalse(before.equals(stored.getString("avatar")));
        // The new avatar name must refer to a file the server actually received. The face score is
        // then shown as a percentage of the stored value.
        assertTrue(server.store().hasFile(stored.getString("avatar")));
        assertEquals(stored.getString("facescore") + "%", driver.text("tv_count"));
    }

    @Test
    public void aCameraPictureFromTheMeTabBecomesTheScoredAvatar() {
        String before = user("10003").getString("avatar");
        // The same avatar flow, started from the Me tab and using the camera instead of the
        // gallery; the until wait covers the time the camera result takes.
        startedBefore("10003").tap("ll_more").tap("iv_headPhoto").tap("iv_avatar").tap("拍照");
        driver.until(() -> driver.current() instanceof CutPictureAty).tap("tv_ok");
        assertTrue(driver.current() instanceof MyNameCardActivity);
        assertFalse(before.equals(user("10003").getString("avatar")));
        assertEquals(user("10003").getString("facescore") + "%", driver.text("tv_count"));
    }

    /** The album task (Me ▸ 我的百豆 ▸ 任务奖励): the third photo pays its 10 百豆 once, shown in 明细. */
    @Test
    public void albumPhotosAreUploadedDeletedAndUploadedAgainAndTheTaskPaysOnce() throws IOException {
        Gallery.holding("one.png", "two.png");
        meTab("10006").tap("rl_baidou").tap("任务奖励").tap("相册(3张以上)");
        // The grid holds one more cell than there are photos: three cells for this user's two
        // photos, and four after an upload.
        assertEquals(3, ((GridView) driver.find("gridview")).getCount());
        // The tapped cell is the add cell, which offers the album as a source.
        driver.tap("id_item_image").tap("相册");
        pickTheFirstPicture();
        // The waits below poll this array object, so they see the upload only if the store changes
        // the record in place.
        JSONArray photos = user("10006").getJSONArray("photos");
        driver.until(() -> photos.size() == 3 && ((GridView) driver.find("gridview")).getCount() == 4);
        String added = photos.getString(2);
        assertTrue(server.store().hasFile(added));
        // The third photo completes the album task, and the balance of 90 百豆 includes its reward.
        assertEquals(90, user("10006").getIntValue("bean"));
        driver.tap("tvMore");
        // tvMore switches the grid to selection, and cell 3 is the newly added photo.
        tapCell(3);
        driver.tap("del");
        assertEquals(2, photos.size());
        assertEquals(3, ((GridView) driver.find("gridview")).getCount());
        driver.tap("id_item_image").tap("相册");
        pickTheFirstPicture();
        driver.until(() -> photos.size() == 3);
        // Uploading the same picture again gives the same stored name. The balance checked later
        // is still 90, so the task does not pay twice.
        assertEquals(added, photos.getString(2));
        driver.back().back().back();
        assertEquals("90百豆", driver.text("tv_num"));
        driver.tap("rl_baidou").tap("明细");
        // The detail list must show one task-reward line worth +10.
        assertTrue(shows("任务奖励", "+10"));
    }

    @Test
    public void aFullAlbumTakesNoMoreAndDeletingNeedsASelection() {
        JSONArray photos = user("10004").getJSONArray("photos");
        // Pads the album to 9 entries with generated names, which is the limit the add cell
        // refuses.
        while (photos.size() < 9) {
            photos.add("photo_10002_" + photos.size() + ".png");
        }
        open("10004", MyPhotoActivity.class).tap("id_item_image");
        assertEquals("相册图片达到上限", toast());
        // Delete with no cell chosen is refused with a toast rather than sending an empty request.
        driver.tap("tvMore").tap("del");
        assertEquals("未选中任何图片", toast());
    }

    @Test
    public void localPhotosArePickedByFolderAndUploadedToTheAlbum() throws IOException {
        Gallery.holding("sea.png", "hill.png");
        SpUtils.setString("userid", "10005");
        // currentCount 1 and conditiontotalCount 9 tell the picker how many photos exist and the
        // cap. pre routes the upload to the album.
        driver.start(new Intent(context, SelectPhotoActivity.class).putExtra("pre", "myphoto")
                .putExtra("currentCount", 1).putExtra("conditiontotalCount", 9));
        driver.until(() -> ((GridView) driver.find("id_gridView")).getChildCount() == 2);
        assertEquals("2张", driver.text("id_total_count"));
        driver.tap("tvMore");
        // Confirming with nothing selected is refused. After one picture is chosen, 10005 goes
        // from 1 to 2 photos and the picker closes.
        assertEquals("请选择图片", toast());
        driver.tap("id_item_image").tap("tvMore");
        driver.until(() -> user("10005").getJSONArray("photos").size() == 2 && driver.current() == null);
    }

    @Test
    public void labelsArePickedOrWrittenAndRemoved() {
        meTab("10008").tap("个人资料").tap("个性标签");
        assertEquals("我的标签", driver.text("tvTitle"));
        // Tapping a preset label adds it. The custom editor refuses empty text. Tapping an
        // existing label (独立) removes it.
        driver.tap("运动型男");
        assertTrue(user("10008").getJSONArray("labels").contains("运动型男"));
        driver.tap("icon_add_label").tap("确定");
        assertEquals("请输入标签内容", toast());
        driver.type("discuss_content", "爱笑").tap("确定");
        assertTrue(user("10008").getJSONArray("labels").contains("爱笑"));
        driver.tap("独立");
        assertFalse(user("10008").getJSONArray("labels").contains("独立"));
        assertTrue(texts(R.id.view_wordwrap).contains("爱笑"));
    }

    @Test
    public void albumPhotosOpenFullScreen() {
        open("10002", MyPhotoActivity.class);
        // Cell 2 opens the preview at page 1, one less than the cell index. The indicator has one
        // child per photo, three here.
        tapCell(2);
        assertTrue(driver.current() instanceof PreviewImgActivity);
        assertEquals(1, ((ViewPager) driver.current().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(3, ((ViewGroup) driver.current().findViewById(R.id.viewGroup)).getChildCount());
        driver.back();
        // After back, the current screen is 10002's album, which is finished so the next open
        // builds the album afresh for 10008.
        driver.current().finish();
        driver.settle();
        open("10008", MyPhotoActivity.class);
        // For 10008, cell 1 opens the single-image preview, and tapping its pager closes it.
        tapCell(1);
        assertTrue(driver.current() instanceof PreviewAvatarActivity);
        driver.tap("vPager");
        assertTrue(driver.current() instanceof MyPhotoActivity);
    }

    @Test
    public void whoMaySeeProfileFieldsIsSaved() {
        meTab("10001").tap("rl_setting").tap("权限设置");
        assertEquals("所有人可见", driver.text("txt_name"));
        // 仅自己可见 stores name access as "1" and 不允许 stores share as "1". Income is untouched and
        // keeps "3".
        driver.tap("rlay_name").tap("仅自己可见").tap("rlay_share").tap("不允许").tap("tvMore");
        assertEquals("更新成功", toast());
        assertTrue(on(SettingActivity.class));

        JSONObject access = user("10001").getJSONObject("access");
        assertEquals("1", access.getString("name"));
        assertEquals("1", access.getString("share"));
        assertEquals("3", access.getString("income"));
    }

    @Test
    public void chatAndMatchmakerNoticesAreSwitchedOff() {
        // The chat switch turns off both the chat library's local notifications and the server's
        // push.msg. The matchmaker switch then sets push.inform and leaves msg alone.
        open("10001", MsgSetActivity.class).tap("iv_talk");
        assertFalse(EaseHxHelper.getInstance().getModel().getSettingMsgNotification());
        assertEquals("1", user("10001").getJSONObject("push").getString("msg"));
        driver.tap("iv_qiyuan_notify");
        assertEquals("1", user("10001").getJSONObject("push").getString("inform"));
        assertEquals("1", user("10001").getJSONObject("push").getString("msg"));
    }

    @Test
    public void theOlderPushScreenSavesItsSwitches() {
        // act and like are toggled to "1", recommend keeps "0", and saving closes the screen.
        open("10007", SetPushActivity.class).tap("iv_act").tap("iv_like").tap("tvMore");
        assertEquals(null, driver.current());
        JSONObject push = user("10007").getJSONObject("push");
        assertEquals("1", push.getString("act"));
        assertEquals("1", push.getString("like"));
        assertEquals("0", push.getString("recommend"));
    }

    @Test
    public void unfinishedTasksLeadToTheirEditors() {
        meTab("10005").tap("rl_baidou").tap("任务奖励");
        // Finished tasks end in 完成. Unfinished ones show their reward and act as links to their
        // editors.
        String tasks = texts(R.id.ll_task_list);
        assertTrue(tasks.contains("交友宣言|完成|"));
        assertTrue(tasks.contains("相册(3张以上)|+10元宝|"));
        // Each task opens the shared editor with only its own section visible, detail here and
        // demand after going back.
        driver.tap("详细资料");
        assertTrue(driver.current() instanceof EditMyInfoActivity);
        assertEquals("详细资料", driver.text("toolbar_title"));
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.ll_detail_info).getVisibility());
        driver.back().tap("择偶要求");
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.ll_demand).getVisibility());
    }
}
