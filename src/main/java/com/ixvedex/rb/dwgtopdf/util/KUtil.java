/*
 * Static helpers for a Teamcenter SOA client that logs in, creates PDF datasets under item
 * revisions, uploads files into them, sets properties, runs saved queries and starts workflows.
 * login stores the returned user in the shared static loginedUser, which checkLogin and
 * getLoginUser read and logoutAndClearCache2 clears. Service lookups here take their connection
 * from the static AppXSession.getConnection(), while methods given a DataManagementService use
 * that one. createDataset and upload switch bypass on with setByPass before writing and off
 * afterwards. ServiceData partial errors become exceptions through checkPartialError or
 * throwServiceDataError; the rest are console string helpers and a sender that hands messages to
 * an external jar.
 */
package com.ixvedex.rb.dwgtopdf.util;

import com.ixvedex.rb.dwgtopdf.clientx.AppXSession;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.services.strong.core.DataManagementService;
import com.teamcenter.services.strong.core.FileManagementService;
import com.teamcenter.services.strong.core.SessionService;
import com.teamcenter.services.strong.core._2006_03.DataManagement.CreateRelationsResponse;
import com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.strong.core._2007_01.DataManagement;
import com.teamcenter.services.strong.core._2007_12.Session;
import com.teamcenter.services.strong.core._2010_04.DataManagement.CreateDatasetsResponse;
import com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetInfo;
import com.teamcenter.services.strong.query.SavedQueryService;
import com.teamcenter.services.strong.query._2006_03.SavedQuery;
import com.teamcenter.services.strong.query._2007_06.SavedQuery.ExecuteSavedQueriesResponse;
import com.teamcenter.services.strong.query._2007_06.SavedQuery.SavedQueryInput;
import com.teamcenter.services.strong.workflow.WorkflowService;
import com.teamcenter.services.strong.workflow._2008_06.Workflow;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.FileManagementUtility;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Group;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.User;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KUtil {
	/**
	 * Used only by query, through log, so its output is always at error level.
	 */
	private static Logger logger = LogManager.getLogger(KUtil.class);
	/**
	 * Static and shared by every caller. It is set by login, and cleared by a refused login and by
	 * logoutAndClearCache2.
	 */
	private static User loginedUser; // 登录的用户

	/**
	 * Prints the sample name below broken into console lines by interception, with a width of 127
	 * units.
	 */
	public static void main(String[] args) {
		String s = "JCXB-22-3-0047.BCD-368WP9B(B21317(D))样机匹配测试报告(HVM70MT a)国标.标准耗电量.综合耗电量.能效等级.储藏温度.冷冻能力.20220117.xlsx";
		interception(string2Array(s), 127);
	}

	/**
	 * Walks one-character strings, adding 2 for a CJK ideograph and 1 otherwise, and breaks the
	 * line when the running count reaches n. Example with n = 3: a, 中, b gives counts 1, then 3
	 * (print, newline, reset to 0), then 1. With a, b, 中 the count jumps from 2 to 4, so the
	 * newline comes first, 中 opens the new line and the count restarts at 2.
	 */
	public static void interception(String[] str, int n) {
		int count = 0;
		// The class is matched against the whole element, so an element longer than one character
		// never matches and counts 1.
		String m = "[\u4e00-\u9fa5]";

		System.out.println("以每" + n + "个字节划分的字符串如下所示：");
		for (int i = 0; i < str.length; i++) {
			if (str[i].matches(m))
				count += 2;
			else
				count++;
			if (count < n) {
				System.out.print(str[i]);
			} else if (count == n) {
				System.out.print(str[i]);
				count = 0;
				System.out.println();
			} else if (count > n) {
				System.out.println();
				System.out.print(str[i]);
				count = 2;
			}
		}
	}

	/**
	 * Produces one element per char, so a string of length L gives L one-char strings and an empty
	 * string gives an empty array; a null argument throws at string.length().
	 */
	public static String[] string2Array(String string) {
		String[] temp = new String[string.length()];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = string.substring(i, i + 1);
		}
		return temp;
	}

	/**
	 * Starts a workflow instance named process_name from template process_temp, with each uid
	 * attached and each attachment type set to 1, and no event subscription. Any exception,
	 * including a null uids array, is caught and only its message printed, so the caller gets no
	 * failure signal.
	 */
	public static void createProcess(String[] uids, String process_name, String process_temp) {
		try {
			Connection connection = AppXSession.getConnection();
			System.out.println("process_temp:" + process_temp);
			System.out.println("revisionUid:" + uids.length);
			WorkflowService wfService = WorkflowService.getService(connection);
			Workflow.ContextData contextData = new Workflow.ContextData();

			String observerKey = "";
			String subject = "";
			String description = "";

			contextData.processTemplate = process_temp;
			contextData.subscribeToEvents = false;
			contextData.subscriptionEventCount = 0;
			contextData.attachmentCount = uids.length;
			contextData.attachments = uids;
			contextData.attachmentTypes = new int[uids.length];
			Arrays.fill(contextData.attachmentTypes, 1);

			wfService.createInstance(true, observerKey, process_name, subject, description, contextData);
			System.out.println("创建流程完成！");
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	// 设置对象属性
	public static void setProperties(String objectId, String[] keys, String[] values) throws Exception {
		// Mismatched arrays make the method return without writing anything or throwing.
		if (keys.length != values.length) {
			return;
		}
		DataManagementService dmService = DataManagementService.getService(AppXSession.getConnection());
		// loadObjects gives an empty array whenever the load reports a partial error, which leads
		// to the silent return below.
		ModelObject[] obj = loadObjects(new String[] { objectId }, dmService);
		if (obj.length == 0)
			return;
		// A repeated key keeps only its last value, because each later put replaces the earlier
		// entry; every value is sent as a one-element string vector.
		Map<String, DataManagement.VecStruct> ht = new HashMap<String, DataManagement.VecStruct>(16);
		for (int i = 0; i < keys.length; i++) {
			DataManagement.VecStruct vs = new DataManagement.VecStruct();
			vs.stringVec = new String[] { values[i] };
			ht.put(keys[i], vs);
		}

		// Only the first loaded object is updated, and partial errors from the write are thrown by
		// checkPartialError.
		ServiceData sd = dmService.setProperties(new ModelObject[] { obj[0] }, ht);
		checkPartialError(sd);
	}

	/**
	 * Returns true exactly when the ServiceData has no partial errors.
	 */
	public static boolean serviceDataError(ServiceData data) {
		return data.sizeOfPartialErrors() <= 0;
	}

	/**
	 * Returns the plain objects of the load only when it had no partial errors; with any partial
	 * error the array is empty.
	 */
	public static ModelObject[] loadObjects(String[] ids, DataManagementService dmService) {
		ServiceData sData = dmService.loadObjects(ids);
		List<ModelObject> lstObj = new ArrayList<ModelObject>(16);
		if (serviceDataError(sData)) {
			for (int i = 0; i < sData.sizeOfPlainObjects(); i++) {
				lstObj.add(sData.getPlainObject(i));
			}
		}
		return lstObj.toArray(new ModelObject[0]);
	}

	/**
	 * Only static members exist, and the private constructor prevents instances.
	 */
	private KUtil() {
	}

	// 将文件上传到指定数据集的PDF命名引用中
	public static void upload(String filePath, DataManagementService dmService, Dataset dataset, String fmsurl,
			AppXSession session) {
		// Writes the local file at filePath into dataset as its PDF_Reference named reference
		// through the FMS URL fmsurl, replacing an existing file (allowReplace) without creating a
		// new dataset version.
		Connection connection = AppXSession.getConnection();
		System.out.println("开始上传文件" + dataset.getUid());
		FileManagementService fileManagementService = FileManagementService.getService(connection);
		// Bypass is switched on before the write and switched off again at the end of this method, or
		// when the file utility cannot be made.
		KUtil.setByPass(true, session);
		String[] url = new String[] { fmsurl };
		ModelObject[] mo = { dataset };
		// The dataset is refreshed before the write and again after it, so the client copy is
		// reloaded from the server on both sides of the upload.
		dmService.refreshObjects(mo);

		FileManagementUtility fm = null;
		try {
			// If the utility cannot be made, bypass is switched off first and the
			// FileNotFoundException is rethrown unchecked.
			fm = new FileManagementUtility(connection, null, null, url, null);
			System.out.println(fm);
		} catch (FileNotFoundException e) {
			KUtil.setByPass(false, session);
			throw new IllegalStateException(e);
		}

		// belowing is for checkin file
		// 文件上传服务要求用到和要写入的文件信息
		FileManagement.DatasetFileInfo fileInfo = new FileManagement.DatasetFileInfo();
		fileInfo.fileName = filePath;
		fileInfo.allowReplace = true; // 允许替换
		fileInfo.isText = false;
		fileInfo.namedReferencedName = "PDF_Reference";

		FileManagement.GetDatasetWriteTicketsInputData inputData = new FileManagement.GetDatasetWriteTicketsInputData();
		inputData.dataset = dataset;
		inputData.createNewVersion = false;
		inputData.datasetFileInfos = new FileManagement.DatasetFileInfo[] { fileInfo };
		ServiceData sd = fm.putFiles(new FileManagement.GetDatasetWriteTicketsInputData[] { inputData });
		// The utility is terminated before its result is examined.
		fm.term();
		// Partial errors from putFiles are only printed, and execution goes on to refresh and
		// clear bypass, so no exception reaches the caller.
		try {
			KUtil.throwServiceDataError(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dmService.refreshObjects(mo);
		System.out.println("上传文件完成");
		KUtil.setByPass(false, session);
	}

	/**
	 * 创建数据集并与指定Item版本建立参考关系
	 * 
	 * @param revision  Item版本
	 * @param dmService Teamcenter数据服务
	 * @param name      数据集名称
	 * @param session   登录会话
	 * @return
	 * @throws Exception
	 */
	public static Dataset createDataset(ItemRevision revision, DataManagementService dmService, String name,
			AppXSession session) throws Exception {
		// Creates one PDF dataset named name, relates it to revision with IMAN_specification,
		// gives it the revision's owning user and group, and returns it. Null is returned when the
		// relation could not be created or reported partial errors.
		Dataset dataset = null;

		// The finally block switches bypass off on every exit, including the null return and
		// thrown exceptions.
		KUtil.setByPass(true, session);

		try {
			// 创建数据集
			// 创建数据集，返回值类型CreateDatasetsResponse，每个数据集包含创建数据集的输出(output)、补充输出(datasetFileTicketsOutput)和服务数据(ServiceData)
			DatasetInfo[] datasetInfos = new DatasetInfo[1];
			datasetInfos[0] = new DatasetInfo();
			datasetInfos[0].name = name; // 数据集名称
			datasetInfos[0].type = "PDF"; // 数据集类型
			datasetInfos[0].description = "TCServerCreate"; // 数据集描述

			// 通过数据服务创建数据集
			CreateDatasetsResponse response = dmService.createDatasets(datasetInfos);
			// 设置输出结果的数据集
			dataset = response.datasetOutput[0].dataset;

			// 建立Item和数据集之间的关系
			Relationship[] rela_vec = new Relationship[1];
			Relationship one_rela = new Relationship(); // 关系
			one_rela.clientId = "";
			one_rela.primaryObject = revision; // 设置关系主对象
			one_rela.secondaryObject = dataset; // 设置关系次对象
			one_rela.relationType = "IMAN_specification";// 关系类型

			one_rela.userData = null;
			rela_vec[0] = one_rela;

			// 更新对象
			dmService.refreshObjects2(new ModelObject[] { revision, dataset }, false);
			// 创建关系，失败时每秒重试一次
			CreateRelationsResponse reResp = null;
			// Each pass tries createRelations, then sleeps 1 s even after a success. Failures bump
			// breakTime, and on the 16th failed pass (16 > 15) the loop gives up with reResp still
			// null, about 16 s in total. Exceptions here are swallowed, and only a fixed line is
			// printed.
			int breakTime = 0;// 失败循环次数
			boolean rr = false;// 是否成功
			while (!rr) {
				try {
					reResp = dmService.createRelations(rela_vec);
					rr = true;
				} catch (Exception e) {
					rr = false;
					System.out.println("创建关系失败:");
				}
				breakTime++;
				Thread.sleep(1000);
				if (breakTime > 15) {
					System.out.println("循环15秒创建关系依旧失败，不再创建关系");
					break;
				}
			}

			/// 修改所有者
			System.out.println("开始更改所有者");
			// Owning user and group are fetched first so that the get_owning_* accessors below
			// return loaded values. The ownership change runs before the relation result is
			// checked, so it happens whether or not the relation exists.
			dmService.getProperties(new ModelObject[] { revision }, new String[] { "owning_user", "owning_group" });
			User ownUser = (User) revision.get_owning_user();
			Group ownGroup = (Group) revision.get_owning_group();
			// 所有者类型
			com.teamcenter.services.strong.core._2006_03.DataManagement.ObjectOwner objectOwner = new com.teamcenter.services.strong.core._2006_03.DataManagement.ObjectOwner();
			objectOwner.object = dataset;
			objectOwner.owner = ownUser;// PLM用户
			objectOwner.group = ownGroup;

			dmService.changeOwnership(
					new com.teamcenter.services.strong.core._2006_03.DataManagement.ObjectOwner[] { objectOwner });
			System.out.println("结束更改所有者");

			// 刷新(updata)Item和数据集
			dmService.refreshObjects2(new ModelObject[] { revision, dataset }, false);

			// 关系创建出错时返回null
			if (reResp == null || reResp.serviceData.sizeOfPartialErrors() > 0) {
				// This also covers the give-up case of the retry loop; the dataset already created
				// is left in place.
				System.out.println("下挂数据集失败");
				return null;
			}
			System.out.println("结束创建关系");

			return dataset;
		} finally {
			KUtil.setByPass(false, session);
		}
	}

	/**
	 * Builds the message as text with backslash-escaped quotes, starting {\"touser\":\", around
	 * user_id, item_id and name. It passes the text as one argument to java -jar and echoes the
	 * child's output. Only the message wording differs from getJsonString0.
	 */
	public static void getJsonString1(String user_id, String item_id, String name) throws IOException {
		// 针对单独的用户发的信息

		StringBuffer jsonString = new StringBuffer("{\\\"touser\\\":\\\"");
		jsonString.append(user_id);
		jsonString.append(
				"\\\",\\\"msgtype\\\":\\\"text\\\",\\\"agentid\\\":YOUR_AGENT_ID,\\\"text\\\":{\\\"content\\\":\\\"您在PLM系统 进行的创建订单工艺完成 id 为");
		jsonString.append(item_id);
		jsonString.append("--名称为 :");
		jsonString.append(name);
		jsonString.append("\\\"}}");
		System.out.println(jsonString);
		// 执行打包的JAR脚本
		String[] cmd = new String[] { "java", "-jar", "C:\\PLM\\sendToWeixin.jar", jsonString.toString() };
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// 输出防止进程堵塞
		InputStream inputStream = process.getInputStream();
		InputStreamReader reader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line = null;
		// Reading to end of stream waits until the child closes its merged stdout and stderr; the
		// exit code is never examined.
		while ((line = bufferedReader.readLine()) != null) {
			System.out.println(line);
		}
		bufferedReader.close();
	}

	/**
	 * Same command, output handling and quoting as getJsonString1; only the message wording
	 * differs.
	 */
	public static void getJsonString0(String user_id, String item_id, String name) throws IOException {
		StringBuffer jsonString = new StringBuffer("{\\\"touser\\\":\\\"");
		jsonString.append(user_id);
		jsonString.append(
				"\\\",\\\"msgtype\\\":\\\"text\\\",\\\"agentid\\\":YOUR_AGENT_ID,\\\"text\\\":{\\\"content\\\":\\\"您在PLM系统 进行的克隆完成 id 为");
		jsonString.append(item_id);
		jsonString.append("--名称为 :");
		jsonString.append(name);
		jsonString.append("\\\"}}");
		System.out.println(jsonString);
		// 执行打包的JAR脚本
		String[] cmd = new String[] { "java", "-jar", "C:\\PLM\\sendToWeixin.jar", jsonString.toString() };
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// 输出防止进程堵塞
		InputStream inputStream = process.getInputStream();
		InputStreamReader reader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			System.out.println(line);
		}
		bufferedReader.close();
	}

	/**
	 * 用于错误处理，错误信息拼接后以Exception的形式抛出
	 * 
	 * @param serviceData
	 * @throws Exception
	 */
	public synchronized static void throwServiceDataError(ServiceData serviceData) throws Exception {
		// Appends every message of every partial error with a \n after each, and throws them as
		// one Exception; no partial errors means a normal return. Unlike checkPartialError, it
		// throws whenever partial errors exist, even when they carry no messages.
		if (serviceData.sizeOfPartialErrors() > 0) {
			StringBuilder errInfo = new StringBuilder();
			for (int i = 0; i < serviceData.sizeOfPartialErrors(); ++i) {
				for (String msg : serviceData.getPartialError(i).getMessages()) {
					errInfo.append(msg + "\n");
				}
			}
			throw new Exception(errInfo.toString());
		}
	}

	/**
	 * 检查是否已经登录到Teamcenter 若未登录到Teamcenter
	 * 则抛出异常 并提示先登录
	 * 
	 * @throws Exception
	 */
	public static void checkLogin() throws Exception {
		// 检查当前是否登录到Teamcenter中
		if (loginedUser == null) {
			// Only the shared static field is consulted, so a login made by any caller satisfies
			// the check.
			throw new Exception("请先登录");
		}

	}

	/**
	 * 获取已登录的用户信息
	 * 
	 * @return
	 */
	public static User getLoginUser() {
		// 获取已登录的用户信息
		return loginedUser;
	}

	/**
	 * 以logger.error级别输出日志
	 * 
	 * @param logger 日志
	 * @param format 格式
	 * @param args   输出信息
	 */
	public static void log(Logger logger, String format, Object... args) {
		// Without args the format text is logged as it is and never parsed, so a % needs no
		// escaping. With args String.format applies, and a pattern that does not fit the args
		// throws.
		if (args == null || args.length == 0) {
			logger.error(format);
		} else {
			logger.error(String.format(format, args));
		}
	}

	/**
	 * 使用用户账号登录到Teamcenter
	 * 
	 * @param url      服务器地址
	 * @param user     用户名
	 * @param password 密码
	 * @return 登录成功后返回Session
	 * @throws Exception
	 */
	public synchronized static AppXSession login(String url, String user, String password) throws Exception {
		// 设置登录用户的登录信息 用户所在组、角色等信息
		String group = "";
		// Group and role go to the server empty. Synchronized on the class like setByPass and
		// query, so these calls never run at the same time.
		String role = "";

		System.out.println("new Session");
		AppXSession session = new AppXSession(url);
		System.out.println("logstart");
		try {
			// 登录到Teamcenter系统
			loginedUser = session.login(user, password, group, role);
			System.out.println("登陆成功");
		} catch (Exception e) {
			// Any login exception is printed here and replaced by the generic failure below, so
			// its cause appears only on the console.
			loginedUser = null;
			e.printStackTrace();
		}
		// 判断是否登录成功
		if (loginedUser == null) {
			throw new Exception("登录到Teamcenter失败");
		}
		// 登录后等待1秒
		Thread.sleep(1000);
		// The session is returned only after a successful login and a fixed 1 s pause.
		return session;
	}

	/**
	 * 获取一个对象的相关属性值 与refreshAndGetProperties的区别是 若已经获取过一次属性
	 * 则不需要再获取 因为此种方法不会进行对象的Refresh操作 但可以用来获取对象未被加载的属性
	 * 
	 * @param modelObject
	 * @param dmService
	 * @param properties
	 * @throws Exception
	 * 
	 */
	public static void getProperties(ModelObject modelObject, DataManagementService dmService, String... properties)
			throws Exception {
		// 获取对象的指定属性
		ServiceData resp = dmService.getProperties(new ModelObject[] { modelObject }, properties);
		KUtil.checkPartialError(resp);
	}

	/**
	 * 刷新并获取对象的相关属性值 在刷新对象时会清理对象之前加载的属性值 在使用前请先确认所需的属性值是否已被加载过
	 * 
	 * @param modelObject
	 * @param session
	 * @param properties
	 * @throws Exception
	 */
	public static void refreshAndGetProperties(ModelObject modelObject, AppXSession session, String... properties)
			throws Exception {
		// Partial errors from the refresh throw before any property is requested.
		DataManagementService dmService = DataManagementService.getService(AppXSession.getConnection());
		ServiceData resp = dmService.refreshObjects(new ModelObject[] { modelObject });
		KUtil.checkPartialError(resp);
		getProperties(modelObject, dmService, properties);
	}

	/**
	 * 登出Teamcenter
	 */
	public static void logoutAndClearCache2(AppXSession session) {
		// Did not log in
		if (loginedUser == null) {
			// With no recorded login it returns without contacting the server, so repeated calls
			// after a logout do nothing.
			return;
		}
		session.logout();
		loginedUser = null;
		System.out.println("已结束");
	}

	/**
	 * 检查响应中是否存在异常，若存在异常则抛出并在外部处理异常
	 * 
	 * @param data 响应数据
	 * @throws Exception
	 */
	public static void checkPartialError(ServiceData data) throws Exception {

		// 检查响应中是否存在异常
		if (data.sizeOfPartialErrors() > 0) {

			// 获取异常信息
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < data.sizeOfPartialErrors(); i++) {
				for (String msg : data.getPartialError(i).getMessages()) {
					sb.append(msg + "\r\n");
				}
			}
			// Each message is followed by \r\n; partial errors that carry no messages produce
			// empty text and no exception.
			if (sb.length() > 0) {
				throw new Exception(sb.toString());
			}
		}

	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public synchronized static boolean isEmpty(String str) {

		// The value is trimmed before the comparison, so whitespace-only input counts as empty;
		// for example "  " gives true and " a " gives false.
		return str == null || "".equals(str.trim());
	}

	/**
	 * 设置Teamcenter ByPass模式
	 * 
	 * @param b 设置是否绕过权限检查
	 */
	public synchronized static void setByPass(boolean b, AppXSession session) {
		// Sets the user-session state bypassFlag to the Property string form of b on the shared
		// connection.
		Session.StateNameValue[] propPairs = new Session.StateNameValue[1];
		propPairs[0] = new Session.StateNameValue();
		propPairs[0].name = "bypassFlag";
		propPairs[0].value = Property.toBooleanString(b);
		ServiceData data = SessionService.getService(AppXSession.getConnection()).setUserSessionState(propPairs);
		// A rejected change is only printed, so callers are not told that bypass did not switch.
		try {
			checkPartialError(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行指定的保存查询获取查询结果
	 * 
	 * @param queryName 查询名称
	 * @param entries   查询条件
	 * @param values    查询条件对应的值
	 * @param session   Teamcenter通信会话
	 * @return
	 * @throws Exception
	 */
	public synchronized static List<ModelObject> query(String queryName, String[] entries, String[] values,
			AppXSession session) throws Exception {
		// Returns null when no saved query has the given name. Otherwise it returns the objects
		// from the single result set, with entries paired to values by index.
		log(logger, "执行查询 %s %s = %s", queryName, Arrays.toString(entries), Arrays.toString(values));

		// 保存查询服务
		SavedQueryService queryService = SavedQueryService.getService(AppXSession.getConnection());

		// 查询对象
		ImanQuery query = null;

		// 获取所有的保存查询
		SavedQuery.GetSavedQueriesResponse savedQueries = queryService.getSavedQueries();
		// All saved queries are fetched on every call and scanned in order; the first one whose
		// name equals queryName exactly is used.
		for (int i = 0; i < savedQueries.queries.length; i++) {
			// 判断保存查询的名称是否一致
			if (savedQueries.queries[i].name.equals(queryName)) {
				// 存储查询
				query = savedQueries.queries[i].query;
				break;
			} // if
		} // for

		if (query == null) {
			System.out.println("There is not an " + queryName + " query.");
			return null;
		}

		List<ModelObject> res = new ArrayList<ModelObject>();

		// 执行查询并获取结果
		com.teamcenter.services.strong.query._2007_06.SavedQuery.SavedQueryInput input = new com.teamcenter.services.strong.query._2007_06.SavedQuery.SavedQueryInput();
		input.query = query;
		input.entries = entries;
		input.values = values;
		input.resultsType = 0;
		// Only one input is sent, so arrayOfResults[0] holds its result; partial errors are thrown
		// before that result is read.
		ExecuteSavedQueriesResponse resp = queryService
				.executeSavedQueries(new SavedQueryInput[] { input });

		// Check Partial Error
		checkPartialError(resp.serviceData);

		// 获取结果
		for (ModelObject e : resp.arrayOfResults[0].objects) {
			res.add(e);
		} // for

		return res;
	}

	/**
	 * 获取数组的长度 若为null则返回0
	 * 
	 * @param arr
	 * @return
	 */
	public synchronized static <E> int getLen(E[] arr) {
		// 获取数组的长度（为null时返回0）
		return arr == null ? 0 : arr.length;
	}

	/**
	 * 获取异常错误信息 <br>
	 * 异常错误信息通过e.getclass.getname 、e.getLocalizedMessage进行获取
	 * 
	 * @param e Exception
	 * @return 错误信息文本
	 */
	public static String getMessage(Exception e) {
		// 获取异常的信息
		String message = e.getLocalizedMessage();
		// Falls back to the class name when the localized message is null, empty or blank. For
		// example, new Exception() yields java.lang.Exception followed by the fixed suffix.
		if (isEmpty(message)) {
			// 获取异常类的名字
			message = e.getClass().getName() + " - 无详细信息";
		}

		return message;
	}

}
