package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;
import static eloveserver.StartActions.page;

/**
 * The actions of the Find tab's 缘圈: posts (yuanquanList, yuanquanDetail, addYuanquan,
 * circle/delete, listYuanquanPublish), favourites (addYuanquanCollection, deleteYuanquanCollection,
 * listYuanquanCollection), comments and replies (yuanquanComments, circle/review/publish,
 * deleteYuanquanComment), reports (circle/report, yuanquanCommentReport) and topics (topicList,
 * topicDetail). Its yuanquanList replaces StartActions': it also filters by topic, sorts by heat and
 * gives video posts their video. A comment of a post is {recid, userid, text, time, replies
 * [{recid, userid, parentid, text, time}]}; reports are kept on the post or comment reported as
 * reports [{userid, reason, time}]. A post with a video has video {video, videoimg (file names),
 * videoimgwh}; a seed post's video {videoimgwh} gets its files made here.
 */
public class CircleActions {
    private final Store store;

    private CircleActions(Store store) {
        this.store = store;
        for (JSONObject post : store.posts) {
            for (JSONObject comment : list(post, "comments")) {
                if (comment.getString("recid") == null) {
                    comment.put("recid", store.newId("c"));
                }
                list(comment, "replies");
            }
            JSONObject video = post.getJSONObject("video");
            if (video != null && video.getString("video") == null) {
                String id = post.getString("yuanquanid");
                double wh = video.getDoubleValue("videoimgwh");
                video.put("video", storeFile("video_" + id + ".mp4", new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'}));
                video.put("videoimg", storeFile("videoimg_" + id + ".png", Store.png(320, (int) (320 / wh), 0x5b8fd9)));
            }
        }
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        CircleActions circle = new CircleActions(store);
        actions.put("yuanquanList", circle::yuanquanList);
        actions.put("yuanquanDetail", circle::yuanquanDetail);
        actions.put("addYuanquan", circle::addYuanquan);
        actions.put("circle/delete", circle::circleDelete);
        actions.put("listYuanquanPublish", circle::listYuanquanPublish);
        actions.put("addYuanquanCollection", circle::addYuanquanCollection);
        actions.put("deleteYuanquanCollection", circle::deleteYuanquanCollection);
        actions.put("listYuanquanCollection", circle::listYuanquanCollection);
        actions.put("yuanquanComments", circle::yuanquanComments);
        actions.put("circle/review/publish", circle::reviewPublish);
        actions.put("deleteYuanquanComment", circle::deleteYuanquanComment);
        actions.put("circle/report", circle::circleReport);
        actions.put("yuanquanCommentReport", circle::yuanquanCommentReport);
        actions.put("topicList", circle::topicList);
        actions.put("topicDetail", circle::topicDetail);
    }

    // ---- posts

    /**
     * {userid, offset (page from 1), limit, topicid?, sort "new"/"hot"} → a page of CircleNewModel:
     * the posts (of the topic when one is given), newest first, or with "hot" the most liked and
     * commented first.
     */
    private JSONObject yuanquanList(JSONObject request) {
        String topicid = request.getString("topicid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (topicid == null || topicid.isEmpty() || topicid.equals(post.getString("topicid"))) {
                list.add(post);
            }
        }
        sortNewest(list);
        if ("hot".equals(request.getString("sort"))) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return heat(b) - heat(a);
                }
            });
        }
        return ok(pageOfModels(list, request));
    }

    /** {yuanquanid, userid} → CircleNewModel; retcode "0" when the post is gone. */
    private JSONObject yuanquanDetail(JSONObject request) {
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("yuanquanid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        return ok(model(post, request.getString("userid")));
    }

    /**
     * {userid, content, address, topicid, action 0 text / 1 video / 2 pictures, imgs (JSON text of
     * [{md5, size, path}], path = a name getfileupurl gave), videoimg (Base64 JPEG, video only)} →
     * a new post.
     */
    private JSONObject addYuanquan(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String content = request.getString("content") == null ? "" : request.getString("content").trim();
        int action = number(request, "action", 0);
        JSONArray files;
        try {
            files = JSON.parseArray(request.getString("imgs"));
        } catch (JSONException e) {
            return fail("0", "参数错误");
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; files != null && i < files.size(); i++) {
            String path = files.getJSONObject(i).getString("path");
            if (!store.hasFile(path)) {
                return fail("0", "文件上传失败，请重新发表");
            }
            names.add(path);
        }
        if (action == 0 && content.isEmpty() || action != 0 && names.isEmpty()) {
            return fail("0", "请输入内容在进行发表哦");
        }
        if (action == 2 && names.size() > 4 || action == 1 && names.size() != 1) {
            return fail("0", "图片最多4张，视频只能1个");
        }
        String topicid = request.getString("topicid") == null ? "" : request.getString("topicid");
        if (!topicid.isEmpty() && Store.find(store.topics, "recid", topicid) == null) {
            return fail("0", "话题不存在");
        }
        String id = store.newId("p");
        JSONObject post = new JSONObject();
        post.put("yuanquanid", id);
        post.put("userid", user.getString("userid"));
        post.put("time", Store.now());
        post.put("text", content);
        post.put("topicid", topicid);
        post.put("position", request.getString("address") == null ? "" : request.getString("address"));
        post.put("pictures", new JSONArray());
        post.put("likes", new JSONArray());
        post.put("collectors", new JSONArray());
        post.put("comments", new JSONArray());
        if (action == 1) {
            byte[] thumbnail;
            BufferedImage image;
            try {
                thumbnail = Base64.getDecoder().decode(String.valueOf(request.getString("videoimg")));
                image = ImageIO.read(new ByteArrayInputStream(thumbnail));
            } catch (IllegalArgumentException | IOException e) {
                image = null;
                thumbnail = null;
            }
            if (image == null) {
                return fail("0", "视频封面错误");
            }
            JSONObject video = new JSONObject();
            video.put("video", names.get(0));
            video.put("videoimg", storeFile("videoimg_" + id + ".jpg", thumbnail));
            video.put("videoimgwh", (double) image.getWidth() / image.getHeight());
            post.put("video", video);
        } else {
            post.getJSONArray("pictures").addAll(names);
        }
        store.posts.add(post);
        return ok(id);
    }

    /** {userid, titleid} → deletes the user's own post. */
    private JSONObject circleDelete(JSONObject request) {
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("titleid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        if (!post.getString("userid").equals(request.getString("userid"))) {
            return fail("0", "只能删除自己发布的动态");
        }
        store.posts.remove(post);
        return ok(null);
    }

    /** {userid, offset, limit} → a page of the user's own posts, newest first. */
    private JSONObject listYuanquanPublish(JSONObject request) {
        String userid = request.getString("userid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (post.getString("userid").equals(userid)) {
                list.add(post);
            }
        }
        sortNewest(list);
        return ok(pageOfModels(list, request));
    }

    // ---- favourites

    /** {yuanquanid, userid} → the user collects the post. */
    private JSONObject addYuanquanCollection(JSONObject request) {
        return collect(request, true);
    }

    /** {yuanquanid, userid} → the user's collection of the post is taken back. */
    private JSONObject deleteYuanquanCollection(JSONObject request) {
        return collect(request, false);
    }

    private JSONObject collect(JSONObject request, boolean add) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("yuanquanid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        JSONArray collectors = post.getJSONArray("collectors");
        String userid = user.getString("userid");
        if (add && collectors.contains(userid)) {
            return fail("0", "已经收藏过了");
        }
        if (!add && !collectors.remove(userid)) {
            return fail("0", "还没有收藏");
        }
        if (add) {
            collectors.add(userid);
        }
        return ok(null);
    }

    /** {userid, offset, limit} → a page of the posts the user collected, newest first. */
    private JSONObject listYuanquanCollection(JSONObject request) {
        String userid = request.getString("userid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (post.getJSONArray("collectors").contains(userid)) {
                list.add(post);
            }
        }
        sortNewest(list);
        return ok(pageOfModels(list, request));
    }

    // ---- comments

    /**
     * {titleid (post), userid, recid ("" = the post's comments, else that comment's replies),
     * offset, limit} → {pageCount: how many there are in all, list: a page of CircleCommentModel,
     * newest first}; retcode "0" when the post or comment is gone.
     */
    private JSONObject yuanquanComments(JSONObject request) {
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("titleid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        String recid = request.getString("recid");
        List<JSONObject> comments = list(post, "comments");
        if (recid != null && !recid.isEmpty()) {
            JSONObject comment = Store.find(comments, "recid", recid);
            if (comment == null) {
                return fail("0", "该评论已删除");
            }
            comments = list(comment, "replies");
        }
        List<JSONObject> newest = new ArrayList<>(comments);
        sortNewest(newest);
        int size = number(request, "limit", 10);
        JSONArray models = new JSONArray();
        for (JSONObject comment : page(newest, (number(request, "offset", 1) - 1) * size, size)) {
            models.add(commentModel(comment));
        }
        JSONObject message = new JSONObject();
        message.put("pageCount", String.valueOf(comments.size()));
        message.put("list", models);
        return ok(message);
    }

    /**
     * {titleid, userid, content, firstid ("" = a comment on the post, else the comment replied
     * under), parentid (the user replied to)} → the new CircleCommentModel.
     */
    private JSONObject reviewPublish(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("titleid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        String content = request.getString("content") == null ? "" : request.getString("content").trim();
        if (content.isEmpty()) {
            return fail("0", "输入内容为空");
        }
        List<JSONObject> target = list(post, "comments");
        String firstid = request.getString("firstid");
        JSONObject comment = new JSONObject();
        if (firstid != null && !firstid.isEmpty()) {
            JSONObject first = Store.find(target, "recid", firstid);
            if (first == null) {
                return fail("0", "该评论已删除");
            }
            target = list(first, "replies");
            comment.put("parentid", request.getString("parentid"));
        }
        comment.put("recid", store.newId("c"));
        comment.put("userid", user.getString("userid"));
        comment.put("text", content);
        comment.put("time", Store.now());
        if (firstid == null || firstid.isEmpty()) {
            comment.put("replies", new JSONArray());
        }
        target.add(comment);
        return ok(commentModel(comment));
    }

    /** {userid, recid} → deletes the user's own comment (with its replies) or reply. */
    private JSONObject deleteYuanquanComment(JSONObject request) {
        List<JSONObject> holder = holderOf(request.getString("recid"));
        if (holder == null) {
            return fail("0", "该评论已删除");
        }
        JSONObject comment = Store.find(holder, "recid", request.getString("recid"));
        if (!comment.getString("userid").equals(request.getString("userid"))) {
            return fail("0", "只能删除自己的评论");
        }
        holder.remove(comment);
        return ok(null);
    }

    /** The comment or reply list that holds the comment recid, or null. */
    private List<JSONObject> holderOf(String recid) {
        for (JSONObject post : store.posts) {
            List<JSONObject> comments = list(post, "comments");
            if (Store.find(comments, "recid", recid) != null) {
                return comments;
            }
            for (JSONObject comment : comments) {
                if (Store.find(list(comment, "replies"), "recid", recid) != null) {
                    return list(comment, "replies");
                }
            }
        }
        return null;
    }

    // ---- reports

    /** {userid, titleid, reason} → the report is kept on the post; retcode "128" when reported before. */
    private JSONObject circleReport(JSONObject request) {
        return report(Store.find(store.posts, "yuanquanid", request.getString("titleid")), request, "该动态已删除");
    }

    /** {userid, recid, reason} → the report is kept on the comment or reply; "128" when reported before. */
    private JSONObject yuanquanCommentReport(JSONObject request) {
        String recid = request.getString("recid");
        List<JSONObject> holder = holderOf(recid);
        return report(holder == null ? null : Store.find(holder, "recid", recid), request, "该评论已删除");
    }

    private JSONObject report(JSONObject target, JSONObject request, String gone) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        if (target == null) {
            return fail("0", gone);
        }
        String reason = request.getString("reason") == null ? "" : request.getString("reason").trim();
        if (reason.isEmpty()) {
            return fail("0", "请输入举报理由");
        }
        List<JSONObject> reports = list(target, "reports");
        if (Store.find(reports, "userid", user.getString("userid")) != null) {
            return fail("128", "您已经举报过了，我们会尽快处理");
        }
        JSONObject report = new JSONObject();
        report.put("userid", user.getString("userid"));
        report.put("reason", reason);
        report.put("time", Store.now());
        reports.add(report);
        return ok(null).fluentPut("explanation", "举报成功，我们会尽快处理");
    }

    // ---- topics

    /** {offset, limit} → list: a page of CircleTopicModel, hottest first. */
    private JSONObject topicList(JSONObject request) {
        List<JSONObject> topics = new ArrayList<>(store.topics);
        Collections.sort(topics, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return topicHeat(b) - topicHeat(a);
            }
        });
        int size = number(request, "limit", 10);
        JSONArray list = new JSONArray();
        for (JSONObject topic : page(topics, (number(request, "offset", 1) - 1) * size, size)) {
            JSONObject model = new JSONObject();
            model.put("recid", topic.getString("recid"));
            model.put("title", topic.getString("title"));
            model.put("hot", String.valueOf(topicHeat(topic)));
            model.put("time", topic.getString("time"));
            model.put("img", store.fileUrl(topic.getString("img")));
            list.add(model);
        }
        return ok(null).fluentPut("list", list);
    }

    /** {topicid} → TopicModel {recid, title, hot, poster, detail}. */
    private JSONObject topicDetail(JSONObject request) {
        JSONObject topic = Store.find(store.topics, "recid", request.getString("topicid"));
        if (topic == null) {
            return fail("0", "话题不存在");
        }
        JSONObject model = new JSONObject();
        model.put("recid", topic.getString("recid"));
        model.put("title", topic.getString("title"));
        model.put("hot", String.valueOf(topicHeat(topic)));
        model.put("poster", store.fileUrl(topic.getString("img")));
        model.put("detail", topic.getString("detail"));
        return ok(model);
    }

    /** A topic's heat: its posts, with their likes and comments. */
    private int topicHeat(JSONObject topic) {
        int heat = 0;
        for (JSONObject post : store.posts) {
            if (topic.getString("recid").equals(post.getString("topicid"))) {
                heat += 1 + heat(post);
            }
        }
        return heat;
    }

    // ---- helpers

    /** A post's heat: its likes and comments. */
    private static int heat(JSONObject post) {
        return post.getJSONArray("likes").size() + post.getJSONArray("comments").size();
    }

    /** CircleNewModel of the post as viewer sees it, with its video (imgstype 1) when it has one. */
    private JSONObject model(JSONObject post, String viewer) {
        JSONObject model = StartActions.circleModel(store, post, viewer);
        JSONObject video = post.getJSONObject("video");
        if (video != null) {
            JSONObject bean = new JSONObject();
            bean.put("video", store.fileUrl(video.getString("video")));
            bean.put("videoimg", store.fileUrl(video.getString("videoimg")));
            bean.put("videoimgwh", video.getDoubleValue("videoimgwh"));
            model.put("video", bean);
            model.put("imgstype", 1);
        }
        return model;
    }

    private JSONArray pageOfModels(List<JSONObject> posts, JSONObject request) {
        int size = number(request, "limit", 10);
        JSONArray models = new JSONArray();
        for (JSONObject post : page(posts, (number(request, "offset", 1) - 1) * size, size)) {
            models.add(model(post, request.getString("userid")));
        }
        return models;
    }

    /** CircleCommentModel of a comment or reply. */
    private JSONObject commentModel(JSONObject comment) {
        JSONObject author = store.user(comment.getString("userid"));
        JSONArray replies = comment.getJSONArray("replies");
        JSONObject model = new JSONObject();
        model.put("recid", comment.getString("recid"));
        model.put("userid", comment.getString("userid"));
        model.put("userName", author == null ? "" : author.getString("nickname"));
        model.put("userAvatar", author == null ? "" : store.fileUrl(author.getString("avatar")));
        model.put("time", comment.getString("time"));
        model.put("comment", comment.getString("text"));
        model.put("childCount", String.valueOf(replies == null ? 0 : replies.size()));
        return model;
    }

    /** The list of records under key of record, made empty when missing; changes go to the record. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject record, String key) {
        JSONArray array = record.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            record.put(key, array);
        }
        return (List<JSONObject>) (List<?>) array;
    }

    private static void sortNewest(List<JSONObject> records) {
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
    }

    /** Stores bytes as a file of this server under name and returns the name. */
    private String storeFile(String name, byte[] bytes) {
        store.expectUpload(name, bytes.length);
        store.takeUpload(name, bytes);
        return name;
    }
}
