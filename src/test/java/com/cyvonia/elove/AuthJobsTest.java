/*
 * Runs the certification screens against the test server's seeded users and checks the screen
 * texts, the toasts, the saved preferences and what the server store records. Screens are opened
 * either through an app launch (startedBefore, systemMessages) or directly with open, which first
 * sets the logged-in user id. Several tests edit a seeded user's record before opening a screen,
 * so the screen shows a given review state. Photo steps first put a file in the phone's gallery
 * with Gallery.holding and then pick it through the album picker or a file list.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.CompanyAuthActivity;
import com.cyvonia.elove.activity.EmailAuthActivity;
import com.cyvonia.elove.activity.MyAuthListActivity;
import com.cyvonia.elove.activity.MyRealNameActivity;
import com.cyvonia.elove.activity.QiYuanAuthActivity;
import com.cyvonia.elove.activity.RealNameAuthActivity;
import com.cyvonia.elove.activity.SelectCompanyActivity;
import com.cyvonia.elove.activity.SelectSecondDepartActivity;
import com.cyvonia.elove.entity.AuthAllModel;
import com.cyvonia.elove.util.SpUtils;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

/** The certifications (list, real name, company, old photo flow, youth page, video, email). */
public class AuthJobsTest extends AppTest {
    @Test
    public void meTabOpensTheListWithTheStatesAndTheYouthPage() {
        // Me tab, then the certification row: user 10001 is seeded with the real name passed and
        // the company certification not done.
        startedBefore("10001").tap("ll_more").tap("rl_auth");
        assertTrue(driver.current() instanceof MyAuthListActivity);
        assertEquals("已认证", driver.text("tv_name_auth"));
        assertEquals("未认证", driver.text("tv_e_auth"));
        assertEquals("未认证", driver.text("tv_youth"));

        driver.tap("rl_youth");
        assertTrue(driver.current() instanceof QiYuanAuthActivity);
        assertEquals("红线认证", driver.text("tvTitle"));
        assertTrue(shows("page: 红线认证"));
        driver.tap("拨打红线客服");
        // The dial intent is not handled inside the app, so describe() lists it as an outside
        // intent with its tel: URI.
        assertTrue(shows("outside: android.intent.action.DIAL tel:4008201314"));
        driver.tap("img_leftBtn");
        assertTrue(driver.current() instanceof MyAuthListActivity);
    }

    @Test
    public void companyAuthNeedsARealNameFirst() {
        // User 10003 has both certifications under review, so the company row only shows a toast
        // and the list stays open.
        open("10003", MyAuthListActivity.class);
        assertEquals("审核中", driver.text("tv_name_auth"));
        assertEquals("审核中", driver.text("tv_e_auth"));
        driver.tap("rl_e_auth");
        assertEquals("请先进行实名认证哦~", toast());
        assertTrue(driver.current() instanceof MyAuthListActivity);
    }

    @Test
    public void realNameIsSubmittedWithAnAlbumPhoto() throws IOException {
        // One picture in the gallery, so the album picker's first item is that photo.
        Gallery.holding("idcard.png");
        open("10005", MyAuthListActivity.class).tap("rl_name_auth");
        assertTrue(driver.current() instanceof MyRealNameActivity);
        assertEquals("提交", driver.text("tv_submit"));
        driver.tap("rl_idcard_bg").tap("相册");
        // tv_ok confirms the picked photo and returns to the real-name form.
        pickTheFirstPicture().tap("tv_ok");
        assertTrue(driver.current() instanceof MyRealNameActivity);
        // A well-formed ID number that no other seeded user holds, so the submission is accepted.
        driver.type("et_name", "孙悦").type("et_idcard", "310101199704220024").tap("tv_submit");
        assertEquals("提交成功，请耐心等待审核", toast());
        assertTrue(driver.current() instanceof MyAuthListActivity);
        assertEquals("审核中", driver.text("tv_name_auth"));
        JSONObject user = user("10005");
        assertEquals("孙悦", user.getString("realName"));
        // The upload is kept by the server, and the user record points to the stored file.
        assertTrue(server.store().hasFile(user.getString("idphoto")));
        // The app also saves "0" under IDCard in its preferences after the submission.
        assertEquals("0", SpUtils.getString("IDCard"));
    }

    @Test
    public void realNameShowsTheStatesAndChecksTheForm() {
        open("10001", MyRealNameActivity.class);
        // A passed real name shows the saved name, and the ID field is not editable.
        assertEquals("已通过", driver.text("tv_submit"));
        assertEquals("陈宇", driver.text("et_name"));
        assertFalse(driver.find("et_idcard").isEnabled());
        driver.back();

        JSONObject user = user("10006");
        // realnametype "2" plus a reason makes the page show the refusal with its reason.
        user.put("realnametype", "2");
        user.put("realnameReason", "照片不清晰");
        open("10006", MyRealNameActivity.class);
        assertEquals("未通过原因：照片不清晰", driver.text("tv_reason"));
        // With no photo on record, the photo check is the first to fail.
        driver.tap("tv_submit");
        assertEquals("请选取一张手持身份证照片", toast());
        driver.back();

        // Gives the user a photo, the avatar's file, so the checks move past the photo to the
        // name.
        user.put("idphoto", user.getString("avatar"));
        open("10006", MyRealNameActivity.class);
        // The photo loads asynchronously, so the test taps again until the photo check passes and
        // the name check answers.
        driver.until(() -> {
            driver.tap("tv_submit");
            return "请输入姓名".equals(toast());
        });
        // One character is below the 2-to-6 limit for a name.
        driver.type("et_name", "李").tap("tv_submit");
        assertEquals("请输入不少于2位且不多于6位中文姓名", toast());
        // Differs from the accepted number only in its last digit, the check digit, so the format
        // check rejects it.
        driver.type("et_name", "李强").type("et_idcard", "310101199205161235").tap("tv_submit");
        assertEquals("请输入合法的身份证号", toast());
        // A valid number that another user has already certified; the server refuses it, and the
        // record stays refused ("2").
        driver.type("et_idcard", "310101199205161234").tap("tv_submit");
        assertEquals("该身份证号已被认证", toast());
        assertEquals("2", user.getString("realnametype"));
    }

    @Test
    public void companyAuthThroughCompanyAndDepartment() {
        // User 10004 has a real name but no company certification, so the company form opens
        // filled from the profile.
        open("10004", MyAuthListActivity.class).tap("rl_e_auth");
        CompanyAuthActivity auth = (CompanyAuthActivity) driver.current();
        assertEquals("赵婷", driver.text("tv_name"));
        assertEquals("女", driver.text("tv_sex"));
        assertEquals("13800000004", driver.text("et_mobile"));
        driver.tap("rl_company");
        assertTrue(driver.current() instanceof SelectCompanyActivity);
        // Choosing a company opens its departments; two more taps choose a department and a
        // sub-department and return to the same form instance.
        driver.tap("上海云帆科技有限公司");
        assertTrue(driver.current() instanceof SelectSecondDepartActivity);
        driver.tap("研发中心").tap("测试部");
        assertSame(auth, driver.current());
        // The chosen company, department and sub-department are shown one per line.
        assertEquals("上海云帆科技有限公司\n研发中心\n测试部", driver.text("tv_company"));
        driver.type("et_mobile", "13912345678").tap("tv_auth");
        assertEquals("提交成功，请耐心等待审核", toast());
        assertTrue(driver.current() instanceof MyAuthListActivity);
        assertEquals("审核中", driver.text("tv_e_auth"));
        // The preference kind is 0 after the submission, the same value the server record takes in
        // the next test.
        assertEquals(0, SpUtils.getInt("kind"));
        JSONObject stored = user("10004").getJSONObject("enterpriseAuth");
        // The server record keeps the company and department ids, not their display names.
        assertEquals("e1", stored.getString("enterprise"));
        assertEquals("d12", stored.getString("department"));
        assertEquals("13912345678", stored.getString("phone"));
    }

    @Test
    public void companyAuthChecksTheFormAndShowsTheStates() {
        // User 10005 has no real name, so the submission is refused before the form's own checks
        // run.
        open("10005", CompanyAuthActivity.class).tap("tv_auth");
        assertEquals("请先去进行实名认证哦~", toast());

        // kind -1 together with a real name opens the form editable for user 10007.
        user("10007").put("kind", -1);
        user("10007").put("realName", "周航");
        open("10007", CompanyAuthActivity.class);
        assertEquals("周航", driver.text("tv_name"));
        CompanyAuthActivity auth = (CompanyAuthActivity) driver.current();
        driver.tap("tv_auth");
        assertEquals("请选择企业", toast());
        // The empty phone field fails before the number format is checked; "1380000" is too short
        // to count as valid.
        driver.type("et_mobile", "").tap("tv_auth");
        assertEquals("请输入手机号", toast());
        driver.type("et_mobile", "1380000").tap("tv_auth");
        assertEquals("请输入合法的手机号", toast());
        // Only one company is chosen here, so the form returns directly with no department step.
        driver.type("et_mobile", "13800000007").tap("rl_company").tap("杭州青禾设计工作室");
        assertSame(auth, driver.current());
        assertEquals("杭州青禾设计工作室", driver.text("tv_company"));
        driver.tap("tv_auth");
        assertEquals("提交成功，请耐心等待审核", toast());
        assertEquals(0, user("10007").getIntValue("kind"));

        // Under review: the button shows the state, the company is shown, and the phone field is
        // read-only.
        open("10003", CompanyAuthActivity.class);
        assertEquals("审核中", driver.text("tv_auth"));
        assertEquals("上海云帆科技有限公司\n研发中心\n测试部", driver.text("tv_company"));
        assertFalse(driver.find("et_mobile").isEnabled());
        driver.back();
        // kind 2 with a reason shows the refusal, and the button offers to submit again.
        user("10002").put("kind", 2);
        user("10002").put("enterpriseReason", "部门信息不符");
        open("10002", CompanyAuthActivity.class);
        assertEquals("未通过原因：部门信息不符", driver.text("tv_reason"));
        assertEquals("提交", driver.text("tv_auth"));
    }

    /** The recorder keeps the SDK's licence check, which the licence server refuses: nothing is recorded or uploaded. */
    @Test
    public void recordingAVideoIsRefusedWithoutTheLicence() {
        // The invitation in the system messages opens the video recorder.
        systemMessages("10001").tap("赵婷邀请你录制视频认证");
        driver.tap("iv_recordBtn");
        assertEquals("已放弃拍摄", toast());
        assertEquals(context.getString(R.string.tips_video_ini), driver.text("tv_tips"));
        assertFalse(shown(R.id.iv_preview));
        assertEquals(0, user("10001").getIntValue("videotype"));
    }

    @Test
    public void aPassedVideoIsDownloadedOnceAndShown() {
        systemMessages("10002").tap("你的视频认证已通过");
        assertEquals(context.getString(R.string.tips_video_ok), driver.text("tv_tips"));
        String video = user("10002").getString("video");
        File cached = new File(Environment.getExternalStorageDirectory(),
                "elove/video/10002/" + video.substring(video.length() - 36));
        // The cached file is named after the last 36 characters of the server path, inside the
        // user's folder; the test waits until it is as long as the stored file and the progress
        // layer has gone.
        driver.until(() -> cached.length() == server.store().file(video).length && !shown(R.id.rlay_progress));
        assertTrue(shown(R.id.iv_preview));
        assertFalse(shown(R.id.iv_recordBtn));
        // Reshooting discards the shown video, and an upload with nothing newly recorded is
        // refused.
        driver.tap("img_rightBtn").tap("重拍");
        assertEquals("已放弃拍摄", toast());
        driver.tap("img_rightBtn").tap("上传");
        assertEquals("拍个新视频再来上传吧！", toast());
    }

    @Test
    public void emailIsSubmittedFromTheAuthListAndShownOnReopening() {
        startedBefore("10001").tap("ll_more").tap("rl_auth");
        assertEquals("未认证", driver.text("tv_email_auth"));
        driver.tap("rl_email_auth");
        assertTrue(driver.current() instanceof EmailAuthActivity);
        // A name in Latin letters fails the check for a Chinese name before the address is looked
        // at.
        driver.type("et_name", "Chen").tap("tv_submit");
        assertEquals("请输入中文名字", toast());
        driver.type("et_name", "陈宇").type("et_idcard", "chenyu@mail").tap("tv_submit");
        assertEquals("请输入合法的邮箱", toast());
        // An address already certified by another user is refused by the server.
        driver.type("et_idcard", "linxiao@mail.example").tap("tv_submit");
        assertEquals("该邮箱已被其他用户认证", toast());
        driver.type("et_idcard", "chenyu@mail.example").tap("tv_submit");
        assertEquals(context.getString(R.string.email_auth_finish), driver.text("email_promt"));
        driver.back();
        assertEquals("审核中", driver.text("tv_email_auth"));
        driver.tap("rl_email_auth");
        // Reopened, the page shows the address read-only with a modify control, and the same
        // finishing text.
        assertEquals("chenyu@mail.example", driver.text("et_idcard"));
        assertFalse(driver.find("et_idcard").isEnabled());
        assertTrue(shown(R.id.tv_modify));
        assertEquals(context.getString(R.string.email_auth_finish), driver.text("email_promt"));
    }

    @Test
    public void oldFlowUploadsTheIdPhotoAndSubmits() throws IOException {
        Gallery.holding("idcard.png");
        // The older page takes its state from an AuthAllModel extra; here the name is empty and
        // the card type is "0".
        AuthAllModel model = new AuthAllModel();
        model.setName("");
        model.setIdcardtype("0");
        JSONObject user = user("10008");
        // realnametype "-1" on the server record is the state this flow starts from.
        user.put("realnametype", "-1");
        SpUtils.setString("userid", "10008");
        driver.start(new Intent(context, RealNameAuthActivity.class).putExtra("flag", "name").putExtra("model", model));
        assertEquals("实名认证", driver.text("tvTitle"));
        driver.tap("tv_submit");
        assertEquals("请上传证件照", toast());
        // This page's picker lists gallery files by name, and the test taps the file directly
        // rather than going through the album picker.
        driver.tap("rl_idcard_bg").tap("相册").tap("idcard.png");
        driver.type("et_name", "吴涛").type("et_idcard", "310101199512250034").tap("tv_submit");
        // The upload and submission run in the background, so the test waits until the store holds
        // the card number.
        driver.until(() -> "310101199512250034".equals(user.getString("cardNo")));
        assertEquals("0", user.getString("realnametype"));
        assertTrue(server.store().hasFile(user.getString("idphoto")));
        // After the submission, the page shows its prompt and hides the submit button.
        driver.until(() -> shown(R.id.tv_prompt));
        assertFalse(shown(R.id.tv_submit));
    }
}
