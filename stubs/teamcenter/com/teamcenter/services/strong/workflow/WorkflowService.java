// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.strong.workflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teamcenter.services.strong.workflow._2007_06.Workflow.ReleaseStatusInput;
import com.teamcenter.services.strong.workflow._2007_06.Workflow.ReleaseStatusOption;
import com.teamcenter.services.strong.workflow._2008_06.Workflow.ContextData;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;

import java.util.Arrays;

public class WorkflowService {
    private final Connection connection;

    private WorkflowService(Connection connection) {
        this.connection = connection;
    }

    public static WorkflowService getService(Connection connection) {
        return new WorkflowService(connection);
    }

    /**
     * Makes a process from a held template (an EPMTaskTemplate by template_name), with one
     * attachment type for each attachment; throws otherwise.
     */
    public ServiceData createInstance(boolean startImmediately, String observerKey, String name, String subject,
            String description, ContextData contextData) {
        String template = null;
        for (String uid : connection.uids("EPMTaskTemplate")) {
            if (connection.get(uid).getString("template_name").equals(contextData.processTemplate)) {
                template = uid;
            }
        }
        if (template == null) {
            throw new IllegalArgumentException("流程模板不存在: " + contextData.processTemplate);
        }
        if (contextData.attachmentTypes.length != contextData.attachments.length) {
            throw new IllegalArgumentException("附件类型数与附件数不符");
        }
        // In this stub startImmediately, observerKey, subject and the attachment types are not
        // stored and no task is started, unlike Teamcenter, which can start the process at once.
        JSONObject process = new JSONObject(true);
        process.put("object_name", name);
        process.put("object_desc", description);
        process.put("template", template);
        process.put("attachments", new JSONArray(Arrays.asList((Object[]) contextData.attachments)));
        ServiceData data = new ServiceData();
        data.addPlainObject(connection.object(connection.create("EPMJob", "EPMJob", process)));
        return data;
    }

    /** "Append" adds the status name to each object's release_status_list. */
    public ServiceData setReleaseStatus(ReleaseStatusInput[] inputs) {
        for (ReleaseStatusInput input : inputs) {
            for (WorkspaceObject object : input.objects) {
                for (ReleaseStatusOption option : input.operations) {
                    // In this stub any operation other than Append is ignored, unlike Teamcenter,
                    // which also takes operations such as Delete and Replace.
                    if ("Append".equals(option.operation)) {
                        connection.append(object.getUid(), "release_status_list", option.newReleaseStatusTypeName);
                    }
                }
            }
        }
        return new ServiceData();
    }
}
