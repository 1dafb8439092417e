/*
 * Imports project folders and documents from a document server into Teamcenter, then sends a
 * notification. The single POST handler logs into Teamcenter, fetches a document-server token, and
 * lists files for each requested folder name. It checks each file against a saved query and sorts
 * it into one of three cases: link an existing item, revise an existing item, or create a new
 * item. It then downloads each file to local disk and uploads it as a released dataset. The
 * helpers share the session field set by the handler, so they only work after a login inside that
 * handler.
 */
package com.ixvedex.rb.dwgtopdf.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvedex.rb.dwgtopdf.clientx.AppXSession;
import com.ixvedex.rb.dwgtopdf.savadataApplication;
import com.ixvedex.rb.dwgtopdf.util.KUtil;
import com.ixvedex.rb.dwgtopdf.util.LoginUtil;
import com.teamcenter.services.loose.core.ReservationService;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.services.strong.core.DataManagementService;
import com.teamcenter.services.strong.core._2007_01.DataManagement;
import com.teamcenter.services.strong.query.SavedQueryService;
import com.teamcenter.services.strong.query._2006_03.SavedQuery;
import com.teamcenter.services.strong.workflow.WorkflowService;
import com.teamcenter.services.strong.workflow._2007_06.Workflow;
import com.teamcenter.soa.client.FileManagementUtility;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Folder;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class ReceiveProjectCreateFolderController {

    /**
     * Both the log and standard output receive most progress messages, so the console mirrors the
     * log.
     */
    private static final Logger logger = LogManager.getLogger(ReceiveProjectCreateFolderController.class);

    @Autowired
    private LoginUtil loginUtil;

    /**
     * The handler reassigns this on every request, and uploadFileToTc reads it later in the same
     * request. Because getFile is synchronized, one request at a time uses it per controller
     * instance.
     */
    private AppXSession session;

    /**
     * Base URL of the document server; the login, file-list and download endpoints are all built
     * on it.
     */
    @Value("${doc.server}")
    private String docServer;
    /**
     * Prefix for download URLs; a fixed bucket path segment and the URL returned by the download
     * endpoint are appended to it.
     */
    @Value("${file.server}")
    private String fileServer;
    /**
     * Base URL of the notification service called after all files are processed.
     */
    @Value("${message.server}")
    private String messageServer;
    /**
     * This and the password are sent as the JSON body of the document-server login to obtain the
     * bearer token.
     */
    @Value("${doc.user}")
    private String docUser;
    @Value("${doc.password}")
    private String docPassword;


    /**
     * Runs steps one to six in order and always returns null. A login failure returns null before
     * anything else runs. The other failures leave earlier Teamcenter changes in place: a missing
     * saved query, a failed HTTP call, a failed download or a failed upload throws partway
     * through.
     */
    @PostMapping("/getFile")
    public synchronized String getFile(@RequestBody String jsonstr) throws Exception {

        // The body must be a JSON object carrying projectId, itemId, userId and a datas array
        // whose entries each give a revUid and a folderName.
        JSONObject params = (JSONObject) JSON.parse(jsonstr);

        System.out.println(jsonstr);
        logger.info(jsonstr);
        // Maps each target UID from the request to its folder name; a repeated revUid keeps only
        // the last folder name.
        HashMap<String, String> uidMap = new HashMap<>();

        String projectId = (String) params.get("projectId");
        String itemID = (String) params.get("itemId");
        String userId = (String) params.get("userId");
        JSONArray datas = params.getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject tempJSON = datas.getJSONObject(i);
            uidMap.put((String) tempJSON.get("revUid"), (String) tempJSON.get("folderName"));
        }

        System.out.println("开始登录");
        logger.info("开始登录");
        try {
            session = loginUtil.loginTC();
            logger.info("登录成功");
            System.out.println("登录成功");
        } catch (Exception e) {
            logger.error("登录失败", e);
            System.out.println("登录失败");
            e.printStackTrace();
            return null;
        }


        /**
         * 一、查询、获取token
         * */

        SavedQueryService queryService = SavedQueryService.getService(session.getConnection());
        // All saved queries are fetched once, and the named one is picked out below and reused for
        // every file lookup in step three.
        SavedQuery.GetSavedQueriesResponse savedQueries1 = queryService.getSavedQueries();


        DataManagementService dmService = DataManagementService.getService(session.getConnection());

        // An empty query list and a missing named query both abort the request before anything is
        // changed.
        if (savedQueries1.queries.length == 0) {
            throw new Exception("系统中没有保存的查询");
        }

        ImanQuery query = null;

        // The loop does not break, so if several saved queries share the name, the last one listed
        // wins.
        for (SavedQuery.SavedQueryObject queryObj : savedQueries1.queries) {
            if (queryObj.name.equals("chint_search_presaleinfomation")) {
                query = queryObj.query;
            }
        }
        if (query == null) {
            throw new Exception("没有找到查询：chint_search_presaleinfomation");
        }
        JSONObject login = new JSONObject();
        login.put("username", docUser);
        login.put("password", docPassword);

        String token = getToken(docServer + "/login", login);
        // Only whether a token came back is printed; the token itself is masked.
        System.out.println("token===" + (token != null ? "******" : null));
        logger.info("token===" + (token != null ? "******" : null));
        /**
         * 二、获取文件列表
         * */

        JSONObject top = new JSONObject();

        JSONArray data = new JSONArray();

        // The file-list request carries one entry per requested target, keyed by folder name. Two
        // targets with the same folder name send that name twice.
        for (Map.Entry<String, String> map : uidMap.entrySet()) {
            JSONObject tempObject = new JSONObject();
            tempObject.put("qualityprincipal", map.getValue());
            data.add(tempObject);
        }

        // The file list is always requested under this fixed technical principal.
        top.put("techprincipal", "P0000001");
        top.put("data", data);

        JSONObject resultFileMessage = getFileMessage(docServer + "/externalPlm/getFileList", top, token);

        System.out.println("resultFileMessage===" + resultFileMessage);
        logger.info("resultFileMessage===" + resultFileMessage);
        // With any code other than 200 the file map stays empty, so steps three to six do nothing
        // but the notification is still sent.
        int code = resultFileMessage.getInteger("code");
        System.out.println("code====" + code);
        logger.info("code====" + code);

        // Each value holds fileName, rev, docId, createdate and a marker at index 4. The marker
        // starts as folder and becomes rev once a matching Teamcenter object is found.
        HashMap<String, ArrayList<String>> stringArrayListHashMap = new HashMap<>();

        if (code == 200) {
            JSONArray folders = resultFileMessage.getJSONObject("data").getJSONArray("folders");
            // Example: a folder F with two files yields keys F plus newline plus 0 and F plus
            // newline plus 1. Step five later matches these back to the target UID whose folder
            // name is F.
            for (int i = 0; i < folders.size(); i++) {
                JSONObject folder = folders.getJSONObject(i);
                JSONArray files = folder.getJSONArray("files");
                String qualityprincipal = folder.getString("qualityprincipal");
                for (int j = 0; j < files.size(); j++) {
                    JSONObject file = files.getJSONObject(j);
                    String returnDocId = file.getString("returnDocId");
                    String fileName = file.getString("fileName");
                    String rev = file.getString("rev");
                    String createdate = file.getString("createdate");
                    ArrayList<String> tempArray = new ArrayList<>();
                    tempArray.add(fileName);
                    tempArray.add(rev);
                    tempArray.add(returnDocId);
                    tempArray.add(createdate);
                    tempArray.add("folder");
                    System.out.println("tempArray.size========" + tempArray.size());
                    // 每个文件一项：key为文件夹名、换行与文件序号
                    stringArrayListHashMap.put(qualityprincipal + "\n" + j, tempArray);
                }
            }
        }

        System.out.println("stringArrayListHashMap1===" + stringArrayListHashMap);


        /**
         * 三、判断版本号是否存在
         * */

        HashMap<String, ArrayList<String>> stringArrayListHashMapTemp = new HashMap<>();

        // An explicit iterator is used so iterator.remove can drop entries safely mid-loop.
        Iterator<Map.Entry<String, ArrayList<String>>> iterator = stringArrayListHashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<String>> map = iterator.next();
            ArrayList<String> tempValue = map.getValue();
            String rev = tempValue.get(1);
            String docid = tempValue.get(2);

            System.out.println("rev======" + rev);
            System.out.println("docid======" + docid);

            // The first lookup matches both the document version and the docid. At most two
            // results are asked for, and only the first UID is used.
            com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput queryInput = new com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput();
            queryInput.query = query;
            queryInput.entries = new String[]{"文档系统版本信息", "文档系统Docid"};
            queryInput.values = new String[]{rev, docid};
            queryInput.maxNumToReturn = 2;
            com.teamcenter.services.strong.query._2007_09.SavedQuery.SavedQueriesResponse queryResp = queryService.executeSavedQueries(new com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput[]{queryInput});
            com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryResults queryResults = queryResp.arrayOfResults[0];
            int cnt = queryResults.objectUIDS.length;
            System.out.println("cnt============" + cnt);
            logger.info("两个参数的查询个数============" + cnt);
            // Exact match found. The item owning that revision gets linked into the folder in step
            // six. The marker becomes rev and the item UID is inserted at index 5.
            if (cnt > 0) {
                String revUid = queryResults.objectUIDS[0];
                ServiceData serviceData = dmService.loadObjects(new String[]{revUid});
                ItemRevision itemRevision = (ItemRevision) serviceData.getPlainObject(0);
                Item item = itemRevision.get_items_tag();
                ArrayList<String> value = map.getValue();
                value.set(4, "rev");
                value.add(5, item.getUid());
                System.out.println("newItem.getUid()==========" + item.getUid());
                String key = map.getKey();
                iterator.remove();
                stringArrayListHashMapTemp.put(key, value);
            }

            // The docid-only lookup also runs when the exact lookup matched. Its result is acted
            // on only when the exact lookup found nothing, so an entry is never removed twice.
            com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput queryInput1 = new com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput();
            queryInput1.query = query;
            queryInput1.entries = new String[]{"文档系统Docid"};
            queryInput1.values = new String[]{docid};
            queryInput1.maxNumToReturn = 2;
            com.teamcenter.services.strong.query._2007_09.SavedQuery.SavedQueriesResponse queryResp1 = queryService.executeSavedQueries(new com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput[]{queryInput1});
            com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryResults queryResults1 = queryResp1.arrayOfResults[0];
            int cnt1 = queryResults1.objectUIDS.length;
            System.out.println("cnt1============" + cnt1);
            logger.info("一个参数的查询个数============" + cnt1);
            // Case where the docid exists under a different version: the latest revision of that
            // item is revised. The new revision's UID is stored at index 5 so step six updates it
            // and attaches the new file there.
            if (cnt1 > 0 && cnt <= 0) {
                String revUid = queryResults1.objectUIDS[0];
                ServiceData serviceData = dmService.loadObjects(new String[]{revUid});
                ItemRevision itemRevision = (ItemRevision) serviceData.getPlainObject(0);
                Item item = itemRevision.get_items_tag();
                // An empty new revision id is passed through to revise2 as the requested id.
                ItemRevision newItem = revise(session, item, "");
                // If revise yields nothing, the entry keeps its folder marker and falls through to
                // the create-new-item case in step six.
                if (newItem != null) {
                    // The new revision's IMAN_reference objects are loaded and deleted before the
                    // downloaded file is attached to it.
                    dmService.getProperties(new ModelObject[]{newItem}, new String[]{"IMAN_reference"});
                    ModelObject[] objects = newItem.get_IMAN_reference();
                    dmService.deleteObjects(objects);
                    ArrayList<String> value = map.getValue();
                    value.set(4, "rev");
                    value.add(5, newItem.getUid());
                    System.out.println("newItem.getUid()==========" + newItem.getUid());
                    String key = map.getKey();
                    iterator.remove();
                    stringArrayListHashMapTemp.put(key, value);
                }
            }
        }

        System.out.println("11111111111111111111111111111111111111");

        // Keys are unchanged, so putting the moved entries back overwrites nothing but their own
        // old slots.
        for (Map.Entry<String, ArrayList<String>> map : stringArrayListHashMapTemp.entrySet()) {
            stringArrayListHashMap.put(map.getKey(), map.getValue());
        }

        System.out.println("stringArrayListHashMap2===" + stringArrayListHashMap);


        // Values here hold the download file name, the URL, rev, docId, createdate and the marker,
        // plus the item or revision UID at index 6 when the marker is rev.
        HashMap<String, ArrayList<String>> finalMap = new HashMap<>();

        /**
         * 四、获取具体文件信息
         * */

        for (Map.Entry<String, ArrayList<String>> map : stringArrayListHashMap.entrySet()) {
            JSONObject topDownload = new JSONObject();
            ArrayList<String> tempValue = map.getValue();
            topDownload.put("fileName", tempValue.get(0));
            topDownload.put("rev", tempValue.get(1));
            topDownload.put("docId", tempValue.get(2));
            // A fixed download directory is sent with every request; the local save path is
            // decided separately in step five.
            topDownload.put("downloadDir", "D:////");
            // Unlike the file-list call, no bearer token is sent to the download endpoint.
            JSONObject fileUrlJson = getFileUrl(docServer + "/externalV2/download", topDownload);
            System.out.println("fileUrlJson===" + fileUrlJson.toString());
            logger.info("fileUrlJson===" + fileUrlJson.toString());
            int codeUrl = fileUrlJson.getInteger("code");
            System.out.println("codeUrl====" + codeUrl);
            logger.info("codeUrl====" + codeUrl);

            // Entries whose download lookup does not return code 200 are dropped from finalMap and
            // are never imported.
            if (codeUrl == 200) {
                JSONObject urlData = fileUrlJson.getJSONObject("data");
                String fileName = urlData.getString("fileName");
                String url = urlData.getString("url");
                ArrayList<String> urlArray = new ArrayList<>();
                urlArray.add(fileName);
                urlArray.add(url);
                urlArray.add(tempValue.get(1));
                urlArray.add(tempValue.get(2));
                urlArray.add(tempValue.get(3));
                urlArray.add(tempValue.get(4));
                System.out.println("tempValue.get(4)111==================" + tempValue.get(4));
                if (tempValue.get(4).equals("rev")) {
                    urlArray.add(tempValue.get(5));
                }
                finalMap.put(map.getKey(), urlArray);
            }
        }

        System.out.println("finalMap.size======================" + finalMap.toString());


        //构造一个map，key为目标对象UID（文件夹后接换行与文件的key），value为下载后的文件信息
        HashMap<String, ArrayList<String>> uidUrlMap = new HashMap<>();

        /**
         * 五、下载文件
         * */
        for (Map.Entry<String, ArrayList<String>> finalmap : finalMap.entrySet()) {
            // Each file is matched back to its target by folder-name prefix plus newline. Example:
            // key F plus newline plus 0 matches folder F, while a key starting with FG and a
            // newline does not. A folder name shared by two targets matches both.
            for (Map.Entry<String, String> uidmap : uidMap.entrySet()) {
                if (finalmap.getKey().startsWith(uidmap.getValue() + "\n")) {
                    ArrayList<String> value = finalmap.getValue();
                    String fileName = value.get(0);
                    String url = value.get(1);
                    //每个文档与版本一个文件夹，同名文件互不覆盖
                    String localPath = "D://fileFolder//" + value.get(3) + "//" + value.get(2) + "//" + fileName;
                    // A non-200 response throws IOException out of getFile, stopping the remaining
                    // downloads and all of step six.
                    downloadFile(fileServer + "/anyshares3accesstestbucket" + url, localPath);
                    //基本的额属性
                    ArrayList<String> message = new ArrayList<>();
                    //文件路径
                    message.add(localPath);
                    //文件名
                    message.add(value.get(0));
                    //rev
                    message.add(value.get(2));
                    //docid
                    message.add(value.get(3));
                    //创建时间
                    message.add(value.get(4));
                    //请求中传入的UID
                    message.add(uidmap.getKey());
                    System.out.println("value(4)111==================" + value.get(4));
                    // For rev entries the key is the item or new revision UID, so several targets
                    // matching the same file overwrite one another. Otherwise the key is the
                    // target UID, a newline and the finalMap key, for example U1, F, 0 joined by
                    // newlines.
                    if (value.get(5).equals("rev")) {
                        uidUrlMap.put(value.get(6), message);
                    } else {
                        uidUrlMap.put(uidmap.getKey() + "\n" + finalmap.getKey(), message);
                    }
                }
            }
        }

        System.out.println("上传文件");
        logger.info("上传文件");
        /**
         *
         *六、上传文件
         */
        for (Map.Entry<String, ArrayList<String>> map : uidUrlMap.entrySet()) {
            // Splitting on newline and taking the first part yields a bare UID for both key
            // shapes. The loaded object's type then selects the branch below.
            ServiceData resultDate = dmService.loadObjects(new String[]{map.getKey().split("\n")[0]});
            ModelObject plainObject = resultDate.getPlainObject(0);
            Type typeObject = plainObject.getTypeObject();
            System.out.println("typeObject===========" + typeObject.toString());
            // A revision here is one produced by revise in step three: its fields are overwritten,
            // it is released, and the file is attached to it.
            if (plainObject instanceof ItemRevision) {
                System.out.println("revrevrevrevrevrevrevrevrevrevrevrevrevrev");
                ItemRevision revision = (ItemRevision) resultDate.getPlainObject(0);
                ArrayList<String> value = map.getValue();
                File file = new File(value.get(0));
                //更新rev等字段
                ModelObject[] objs = new ModelObject[]{revision};
                DataManagement.VecStruct vec1 = new DataManagement.VecStruct();
                System.out.println("value.get(1)====" + value.get(1));
                // object_name takes the downloaded file name; the custom rev, docid and createdate
                // fields take the document-server values.
                vec1.stringVec = new String[]{value.get(1)};
                DataManagement.VecStruct vec2 = new DataManagement.VecStruct();
                vec2.stringVec = new String[]{value.get(2)};
                DataManagement.VecStruct vec3 = new DataManagement.VecStruct();
                vec3.stringVec = new String[]{value.get(3)};
                DataManagement.VecStruct vec4 = new DataManagement.VecStruct();
                vec4.stringVec = new String[]{value.get(4)};
                Map<String, DataManagement.VecStruct> revProps = new HashMap<String, DataManagement.VecStruct>();
                revProps.put("object_name", vec1);
                revProps.put("zt2_rev", vec2);
                revProps.put("zt2_docid", vec3);
                revProps.put("zt2_createdate", vec4);
                dmService.setProperties(objs, revProps);
                dmService.refreshObjects(objs);
                System.out.println("2222222222222222222");
                logger.info("修改状态");
                logger.info("开始添加状态");
                System.out.println("开始添加状态");
                WorkflowService workflowService = WorkflowService.getService(session.getConnection());
                Workflow.ReleaseStatusInput[] releaseStatusInputs = new Workflow.ReleaseStatusInput[1];
                releaseStatusInputs[0] = new Workflow.ReleaseStatusInput();
                WorkspaceObject[] objects = new WorkspaceObject[]{revision};
                releaseStatusInputs[0].objects = objects;
                Workflow.ReleaseStatusOption[] operations = new Workflow.ReleaseStatusOption[1];
                operations[0] = new Workflow.ReleaseStatusOption();
                // Append adds the status alongside any existing ones instead of replacing them.
                operations[0].newReleaseStatusTypeName = "TCM Released";
                operations[0].operation = "Append";
                releaseStatusInputs[0].operations = operations;
                workflowService.setReleaseStatus(releaseStatusInputs);
                System.out.println("结束添加状态");

                // A failed upload throws and stops the loop. Entries already handled, in HashMap
                // order, stay committed.
                if (!uploadFileToTc(revision, file, file.getName(), "IMAN_specification")) {
                    throw new Exception("上传文件失败：" + file.getName());
                }
                Item items_tag = revision.get_items_tag();
                dmService.refreshObjects(new ModelObject[]{items_tag});
            } else if (plainObject instanceof Folder) {
                System.out.println("folderfolderfolderfolderfolderfolderfolderfolderfolderfolder");
                Folder folder = (Folder) resultDate.getPlainObject(0);
                ArrayList<String> value = map.getValue();
                Item newItemSoa = createNewItemSoa(session, "", "A", "ZT2_PresaleInfo",
                        value.get(1), "", "", null, null, null);

                //获取版本信息
                dmService.getProperties(new ModelObject[]{newItemSoa}, new String[]{"revision_list", "item_id"});
                // A newly created item is assumed to have exactly its initial revision, taken as
                // the first element.
                ModelObject[] revList = newItemSoa.get_revision_list();
                ModelObject revision = revList[0];
                logger.info("修改状态");
                logger.info("开始添加状态");
                System.out.println("开始添加状态");
                WorkflowService workflowService = WorkflowService.getService(session.getConnection());
                Workflow.ReleaseStatusInput[] releaseStatusInputs = new Workflow.ReleaseStatusInput[1];
                releaseStatusInputs[0] = new Workflow.ReleaseStatusInput();
                WorkspaceObject[] objects = new WorkspaceObject[]{(ItemRevision) revision};
                releaseStatusInputs[0].objects = objects;
                Workflow.ReleaseStatusOption[] operations = new Workflow.ReleaseStatusOption[1];
                operations[0] = new Workflow.ReleaseStatusOption();
                operations[0].newReleaseStatusTypeName = "TCM Released";
                operations[0].operation = "Append";
                releaseStatusInputs[0].operations = operations;
                workflowService.setReleaseStatus(releaseStatusInputs);
                System.out.println("结束添加状态");

                System.out.println("item_id============" + newItemSoa.get_item_id());


                //刷新文件夹和item
                dmService.refreshObjects2(new ModelObject[]{folder, newItemSoa}, false);

                System.out.println("结束上传文件");
                logger.info("结束上传文件");
                System.out.println("创建关系");
                System.out.println("将数据集挂载到指定的关系下");
                // The boolean result is not checked, so a failed link does not stop the property
                // update and upload that follow.
                createRelation(folder, newItemSoa, dmService, "contents");

                //更新rev等字段
                File file = new File(value.get(0));

                // Same property update as the revision branch, applied to the new item's initial
                // revision.
                ModelObject[] objs = new ModelObject[]{revision};
                DataManagement.VecStruct vec1 = new DataManagement.VecStruct();
                System.out.println("value.get(1)====" + value.get(1));
                vec1.stringVec = new String[]{value.get(1)};
                DataManagement.VecStruct vec2 = new DataManagement.VecStruct();
                vec2.stringVec = new String[]{value.get(2)};
                DataManagement.VecStruct vec3 = new DataManagement.VecStruct();
                vec3.stringVec = new String[]{value.get(3)};
                DataManagement.VecStruct vec4 = new DataManagement.VecStruct();
                vec4.stringVec = new String[]{value.get(4)};
                Map<String, DataManagement.VecStruct> revProps = new HashMap<String, DataManagement.VecStruct>();
                revProps.put("object_name", vec1);
                revProps.put("zt2_rev", vec2);
                revProps.put("zt2_docid", vec3);
                revProps.put("zt2_createdate", vec4);
                dmService.setProperties(objs, revProps);
                dmService.refreshObjects(objs);
                System.out.println("2222222222222222222");

                if (!uploadFileToTc(revision, file, file.getName(), "IMAN_specification")) {
                    throw new Exception("上传文件失败：" + file.getName());
                }
                dmService.refreshObjects(new ModelObject[]{folder, ((ItemRevision) revision).get_items_tag()});

            } else if (plainObject instanceof Item) {
                ArrayList<String> value = map.getValue();
                System.out.println("itemitemitemitemitemitemitemitemitemitem");
                Item item = (Item) resultDate.getPlainObject(0);
                // Index 5 of the message list holds the target UID from the request, which is
                // expected to load as a Folder.
                ServiceData folderDate = dmService.loadObjects(new String[]{value.get(5)});
                Folder folder = (Folder) folderDate.getPlainObject(0);
                dmService.refreshObjects2(new ModelObject[]{folder, item}, false);


                System.out.println("结束上传文件");
                logger.info("结束上传文件");
                System.out.println("创建关系");
                System.out.println("将数据集挂载到指定的关系下");
                createRelation(folder, item, dmService, "contents");

            }
        }

        // The notification names the requester, time, project and item. It is sent only after
        // every entry has been processed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject msgJson = new JSONObject();
        msgJson.put("mobiles", new String[0]);
        // The request's userId is turned into an email address by appending a fixed domain, and
        // that address is the sole recipient.
        userId = userId + "@corp.example";
        msgJson.put("emails", new String[]{userId});
        msgJson.put("sms", false);
        msgJson.put("content", userId + "账户于" + formatter.format(new Date()) + "发送请求，" +
                "项目编号:" + projectId + ",itemid:" + itemID + ",售前资料已经获取完毕，请登陆PLM系统查看。");
        //创建连接
        URL url = new URL(messageServer + "/api/feishu/Message/sendMessages");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        //设置请求的方式
        connection.setRequestMethod("POST");

        //设置请求的头信息
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");

        //是否进行上传
        connection.setDoOutput(true);

        OutputStream outputStream = connection.getOutputStream();

        //按UTF-8编码写入
        outputStream.write(msgJson.toString().getBytes("UTF-8"));
        outputStream.flush();

        //建立连接
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            System.out.println("msgJson.toString() ==>" + msgJson.toString());
            logger.info("创建成功");
        } else {
            throw new RuntimeException("飞书发送失败 : " + responseCode);
        }


        // The endpoint's response body is always null; outcomes are visible only through logs,
        // thrown errors and the notification.
        return null;
    }


    /**
     * Streams a GET response to the given path. Missing parent directories are created, and an
     * existing file is overwritten. Connect and read each time out after 5 seconds.
     */
    public void downloadFile(String fileUrl, String localFilePath) throws IOException {

        System.out.println("调用了下载方法");
        //本资源地址
        URL url = new URL(fileUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

        //设置请求方式
        httpURLConnection.setRequestMethod("GET");
        //设置超时时间
        httpURLConnection.setConnectTimeout(5 * 1000);
        //设置读取超时时间
        httpURLConnection.setReadTimeout(5 * 1000);
        //建立连接
        int responseCode = httpURLConnection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {
            //指定下载保存到本地
            File localFile = new File(localFilePath);
            // The parent is the per-document, per-version directory built in step five, so files
            // with the same name from different documents do not collide.
            localFile.getParentFile().mkdirs();

            //如果文件不存在就创建
            if (!localFile.exists()) {
                localFile.createNewFile();
            }

            //开始下载
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(localFile)) {
                //4096字节
                byte[] buffer = new byte[4096];
                int bytesRead;

                //读取数据进行写入
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
                System.out.println("文件下载完成，存储在：" + localFilePath);
            }
        } else {
            // Any status other than 200 throws, and the disconnect below is then skipped.
            throw new IOException("无法下载文件，服务器返回状态码：" + responseCode);
        }

        httpURLConnection.disconnect();
    }


    /**
     * Posts the credentials as UTF-8 JSON and returns the token field of the JSON reply, or null
     * if that field is absent. A non-200 status throws RuntimeException.
     */
    public String getToken(String apiUrl, JSONObject jsonToSend) throws Exception {
        useDefaultSSLContext();

        URL url = new URL(apiUrl);

        //这个就是转为了http的连接
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        connection.setDoOutput(true);

        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(jsonToSend.toString().getBytes("UTF-8"));
        outputStream.flush();

        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are rejoined with newlines; JSON parsing ignores them, so the body
                    // parses as sent.
                    response.append(line).append("\n");
                }
                JSONObject resultJson = JSON.parseObject(response.toString());
                String token = (String) resultJson.get("token");
                return token;
            }
        } else {
            throw new RuntimeException("Failed : HTTP error code : " + responseCode);
        }
    }


    /**
     * Same request shape as getToken, but with a Bearer authorization header; it returns the whole
     * parsed reply so the caller can check its code field.
     */
    public JSONObject getFileMessage(String apiUrl, JSONObject jsonToSend, String token) throws Exception {
        useDefaultSSLContext();
        URL url = new URL(apiUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        String authorizationHeader = "Bearer " + token;
        connection.setRequestProperty("Authorization", authorizationHeader);
        connection.setDoOutput(true);

        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(jsonToSend.toString().getBytes("UTF-8"));
        outputStream.flush();

        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line).append("\n");
                }
                JSONObject resultJson = JSON.parseObject(response.toString());
                return resultJson;
            }
        } else {
            throw new RuntimeException("Failed : HTTP error code : " + responseCode);
        }
    }

    /**
     * Same as getFileMessage without the authorization header; the caller reads code, then
     * data.fileName and data.url.
     */
    public JSONObject getFileUrl(String apiUrl, JSONObject jsonToSend) throws Exception {
        useDefaultSSLContext();
        URL url = new URL(apiUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        connection.setDoOutput(true);

        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(jsonToSend.toString().getBytes("UTF-8"));
        outputStream.flush();

        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line).append("\n");
                }
                JSONObject resultJson = JSON.parseObject(response.toString());
                return resultJson;
            }
        } else {
            throw new RuntimeException("Failed : HTTP error code : " + responseCode);
        }
    }

    /**
     * Creates a dataset named after the file and puts the local file into it as a named reference.
     * It then releases the dataset and relates it to the given object, returning false on any
     * failure instead of throwing. It reads the session field, so it must run after getFile has
     * logged in.
     */
    private boolean uploadFileToTc(ModelObject itemRev, File file, String fileName, String relation) {
        try {
            String type = "";
            String reference = "";
            // The text after the last dot picks the dataset type and reference name,
            // case-insensitively. Example: report.v2.pdf gives PDF and PDF_Reference. An unlisted
            // extension such as dwg uses DWG for both. A name without a dot uses the whole name,
            // upper-cased.
            String[] split = fileName.split("\\.");
            int position = split.length - 1;
            if (split[position].toUpperCase().equals("PDF")) {
                type = "PDF";
                reference = "PDF_Reference";
            } else if (split[position].toUpperCase().equals("TXT")) {
                type = "Text";
                reference = "Text";
            } else if (split[position].toUpperCase().equals("JPEG") || split[position].toUpperCase().equals("JPG")) {
                type = "JPEG";
                reference = "JPEG_Reference";
            } else if (split[position].toUpperCase().equals("DOC")) {
                type = "MSWord";
                reference = "word";
            } else if (split[position].toUpperCase().equals("XLSX")) {
                type = "MSExcelX";
                reference = "excel";
            } else if (split[position].toUpperCase().equals("XLS")) {
                type = "MSExcel";
                reference = "excel";
            } else if (split[position].toUpperCase().equals("DOCX")) {
                type = "MSWordX";
                reference = "word";
            } else {
                type = split[position].toUpperCase();
                reference = split[position].toUpperCase();
            }


            Dataset dataSet = null;
            System.out.println("要上传的文件:" + file.getAbsolutePath());
            logger.info("要上传的文件:" + file.getAbsolutePath());


            DataManagementService dmService = DataManagementService.getService(session.getConnection());
            System.out.println("开始创建数据集ok");
            logger.info("开始创建数据集ok");
            com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetInfo[] datasetInfos = new com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetInfo[1];
            datasetInfos[0] = new com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetInfo();
            datasetInfos[0].name = fileName;
            datasetInfos[0].type = type;
            datasetInfos[0].description = "TCServerCreate";
            // Any partial error from dataset creation returns false before a file is sent.
            com.teamcenter.services.strong.core._2010_04.DataManagement.CreateDatasetsResponse response = dmService.createDatasets(datasetInfos);
            if (response.servData.sizeOfPartialErrors() > 0) {
                return false;
            }
            System.out.println("创建数据集ok");
            logger.info("创建数据集ok");
            dataSet = response.datasetOutput[0].dataset;
            if (dataSet == null)
                return false;
            System.out.println("开始添加引用");
            FileManagement.DatasetFileInfo[] datasetFileInfos = new FileManagement.DatasetFileInfo[1];
            datasetFileInfos[0] = new FileManagement.DatasetFileInfo();
            datasetFileInfos[0].fileName = file.getAbsolutePath();
            // The reference is registered by absolute local path, as binary, and may replace an
            // existing file of the same reference.
            datasetFileInfos[0].allowReplace = true;
            datasetFileInfos[0].isText = false;
            datasetFileInfos[0].namedReferencedName = reference;

            System.out.println("1:设置基本属性");
            FileManagement.GetDatasetWriteTicketsInputData inputData = new FileManagement.GetDatasetWriteTicketsInputData();
            inputData.dataset = dataSet;


            System.out.println("2：开始增加引用文件");
            inputData.createNewVersion = true;
            inputData.datasetFileInfos = datasetFileInfos;

            dmService.refreshObjects2(new ModelObject[]{itemRev, dataSet}, false);


            ReservationService reservationService = ReservationService.getService(session.getConnection());

            ModelObject[] datasets = {dataSet};
            dmService.getProperties(datasets, new String[]{"checked_out", "ref_list"});
            String check_out = dataSet.get_checked_out();
            System.out.println("3：判断是否签出");
            logger.info("是否签出: " + check_out);
            // A checked-out dataset is checked in first, so the file put below is not blocked by a
            // reservation.
            if ("Y".equals(check_out)) {
                reservationService.checkin(datasets);
            }

            System.out.println("4：获取数据集的命名引用数量");
            // The reference count is only logged and does not affect the upload.
            ModelObject[] refModel = dataSet.get_ref_list();
            int refLength = refModel == null ? 0 : refModel.length;
            logger.info("命名引用数量" + refLength);

            FileManagement.GetDatasetWriteTicketsInputData[] inputs = new
                    FileManagement.GetDatasetWriteTicketsInputData[1];
            inputs[0] = inputData;
            //文件卷地址
            String fmsurl = savadataApplication.TC_FMSURL;
            logger.info("卷链接: " + fmsurl);

            FileManagementUtility fmu = new FileManagementUtility(session.getConnection(), null,
                    new String[]{fmsurl}, new String[]{fmsurl}, savadataApplication.TC_FCCCACH);
            ServiceData serviceData = null;
            int breakTime = 0;
            boolean t = false;
            // At most six put attempts, with a 5-second pause after every attempt including a
            // successful one. Partial errors are logged and trigger another try.
            while ((!t)) {
                serviceData = fmu.putFiles(inputs);
                if (serviceData != null && serviceData.sizeOfPartialErrors() > 0) {
                    for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++) {
                        ErrorValue[] errorValues = serviceData.getPartialError(i).getErrorValues();
                        for (int j = 0; j < errorValues.length; j++) {
                            logger.info("上传文件错误，信息：" + errorValues[j].getMessage());
                        }
                    }
                    t = false;
                } else {
                    t = true;
                }
                breakTime++;
                Thread.sleep(5000);
                if (breakTime > 5) {
                    logger.info("循环25秒上传文件依旧失败，不再上传");
                    break;
                }
            }
            // The transfer utility is terminated whether or not the put succeeded, before the
            // result is checked.
            fmu.term();
            if (!t) {
                return false;
            }
            logger.info("开始数据集添加状态");
            System.out.println("开始数据集添加状态");

            // The dataset gets the same appended release status as the revisions it is attached
            // to.
            WorkflowService workflowService = WorkflowService.getService(session.getConnection());
            Workflow.ReleaseStatusInput[] releaseStatusInputs = new Workflow.ReleaseStatusInput[1];
            releaseStatusInputs[0] = new Workflow.ReleaseStatusInput();
            WorkspaceObject[] objects = new WorkspaceObject[]{dataSet};
            releaseStatusInputs[0].objects = objects;
            Workflow.ReleaseStatusOption[] operations = new Workflow.ReleaseStatusOption[1];
            operations[0] = new Workflow.ReleaseStatusOption();
            operations[0].newReleaseStatusTypeName = "TCM Released";
            operations[0].operation = "Append";
            releaseStatusInputs[0].operations = operations;
            workflowService.setReleaseStatus(releaseStatusInputs);
            System.out.println("结束数据集添加状态");

            dmService.refreshObjects2(new ModelObject[]{itemRev, dataSet}, false);
            System.out.println("结束上传文件");
            logger.info("结束上传文件");
            System.out.println("创建关系");

            System.out.println("将数据集挂载到指定的关系下");
            //将数据集挂载到指定的关系下
            System.out.println("Relation====" + relation);
            // The relation type is the caller's choice; getFile always passes IMAN_specification.
            boolean b = createRelation(itemRev, dataSet, dmService, relation);
            if (!b) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates one relation with the first object as primary and the second as secondary.
     * Exceptions are retried, partial errors make it return false, and nothing is thrown to the
     * caller.
     */
    private boolean createRelation(ModelObject parentItemRev, ModelObject newDataset, DataManagementService dmService, String relation) {
        logger.info("开始创建关系");
        try {
            com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship[] rela_vec = new com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship[1];
            com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship one_rela = new com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship();
            one_rela.clientId = "";
            one_rela.primaryObject = parentItemRev;
            one_rela.secondaryObject = newDataset;
            one_rela.relationType = relation;
            one_rela.userData = null;
            rela_vec[0] = one_rela;
            dmService.refreshObjects2(new ModelObject[]{parentItemRev, newDataset}, false);
            com.teamcenter.services.strong.core._2006_03.DataManagement.CreateRelationsResponse reResp = null;
            int breakTime = 0;
            boolean t = false;
            // Up to sixteen attempts one second apart. Only a thrown exception causes a retry; a
            // reply carrying partial errors ends the loop and is checked below.
            while (!t) {
                try {
                    reResp = dmService.createRelations(rela_vec);
                    t = true;
                } catch (Exception e) {
                    logger.info("创建关系失败:", e);
                }
                breakTime++;
                Thread.sleep(1000);
                if (breakTime > 15) {
                    logger.info("循环15次创建关系依旧失败，不再创建关系");
                    break;
                }
            }
            Thread.sleep(1000);
            logger.info("创建关系结束");
            if (reResp != null) {
                if (reResp.serviceData.sizeOfPartialErrors() > 0) {
                    logger.info("创建关系失败：原因：");
                    for (int i = 0; i < reResp.serviceData.sizeOfPartialErrors(); i++) {
                        ErrorValue[] er = reResp.serviceData.getPartialError(i).getErrorValues();
                        for (int j = 0; j < er.length; j++) {
                            logger.info(er[j].getMessage());
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            logger.info("创建关系出错：", e);
            return false;
        }
        return true;
    }


    /**
     * Replaces the process-wide default HTTPS socket factory with the JVM default context's
     * factory. Every HTTPS connection opened afterwards in the process uses it.
     */
    public void useDefaultSSLContext() throws Exception {
        SSLContext sc = SSLContext.getDefault();
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }


    /**
     * Creates one item with the given type, name, revision id and description, with no parent
     * container. It returns the item, or null on partial errors or any exception. itemID appears
     * only in the failure message.
     */
    public static Item createNewItemSoa(AppXSession session, String itemID, String revId,
                                        String type, String name, String descriptions, String groupId,
                                        Map<String, String> itemPropMap,
                                        Map<String, String> itemRevPropMap,
                                        Map<String, String> itemRevmMasterPropMap) {

        Item newComp = null;
        try {

            DataManagementService dmService = DataManagementService.getService(session.getConnection());

            com.teamcenter.services.strong.core._2006_03.DataManagement.CreateItemsResponse createItemsResponse = null;
            com.teamcenter.services.strong.core._2006_03.DataManagement.ItemProperties[] itemProperties = new com.teamcenter.services.strong.core._2006_03.DataManagement.ItemProperties[1];
            itemProperties[0] = new com.teamcenter.services.strong.core._2006_03.DataManagement.ItemProperties();
            itemProperties[0].clientId = "1";
            itemProperties[0].description = descriptions;
            itemProperties[0].name = name;
            itemProperties[0].revId = revId;
            itemProperties[0].type = type;

            // Each non-null map becomes one extended-attribute block for the item, revision or
            // revision-master type. Example: type ZT2_PresaleInfo gives ZT2_PresaleInfoRevision
            // and ZT2_PresaleInfoRevisionMaster.
            List<com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes> list = new ArrayList<com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes>();
            if (itemPropMap != null) {
                com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes extendedAttributes = new com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes();
                extendedAttributes.objectType = type;
                extendedAttributes.attributes = itemPropMap;
                list.add(extendedAttributes);
            }
            if (itemRevPropMap != null) {
                com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes extendedAttributes = new com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes();
                extendedAttributes.objectType = type + "Revision";
                extendedAttributes.attributes = itemRevPropMap;
                list.add(extendedAttributes);
            }
            if (itemRevmMasterPropMap != null) {
                com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes extendedAttributes = new com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes();
                extendedAttributes.objectType = type + "RevisionMaster";
                extendedAttributes.attributes = itemRevmMasterPropMap;
                list.add(extendedAttributes);
            }
            if (list.size() != 0) {
                com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes extendedAttributes[] = new com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    extendedAttributes[i] = list.get(i);
                }
                itemProperties[0].extendedAttributes = extendedAttributes;
            }

            Item item = null;
            String relationType = "";
            // A null parent and an empty relation type mean the item is created without being
            // placed in any container.
            createItemsResponse = dmService.createItems(itemProperties, item, relationType);

            if (!(createItemsResponse.serviceData.sizeOfPartialErrors() > 0)) {
                newComp = createItemsResponse.output[0].item;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("创建对象[item_id= " + itemID + " / rev =" + revId + " / name= " + name + "]失败");
        }
        return newComp;
    }

    /**
     * Revises the last revision in the item's revision list, keeping the item's name. It returns
     * the first new revision found in the output map, or null when none is present, and throws if
     * the item has no revisions.
     */
    public static ItemRevision revise(AppXSession session, Item item, String newVer) throws Exception {
        DataManagementService service = DataManagementService.getService(session.getConnection());
        // The item is refreshed and its properties loaded first, so the revision list read below
        // is current.
        service.refreshObjects(new ModelObject[]{item});
        service.getProperties(new ModelObject[]{item}, new String[]{"revision_list", "item_revision", "object_name", "object_string"});
        ModelObject[] revs = item.get_revision_list();
        if (KUtil.getLen(revs) == 0) {
            throw new Exception("获取版本失败\"" + item.get_object_string() + "\"");
        }
        // The last list element is taken as the base; getFile relies on this being the latest
        // revision.
        ModelObject rev = revs[revs.length - 1];
        com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseInfo info = new com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseInfo();
        info.baseItemRevision = (ItemRevision) rev;
        info.newRevId = newVer;
        info.clientId = "kaxa";
        info.name = item.get_object_name();
        com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseResponse2 resp = service.revise2(new com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseInfo[]{info});
        // Only one input is sent, so the first non-null revision in the output map is the result
        // for it.
        for (String key : resp.reviseOutputMap.keySet()) {
            com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseOutput output = resp.reviseOutputMap.get(key);
            if (output.newItemRev != null)
                return output.newItemRev;
        }
        return null;
    }


}
