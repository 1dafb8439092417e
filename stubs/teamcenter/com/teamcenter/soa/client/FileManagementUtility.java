// Stand-in for the Teamcenter SOA client: files go into a volume folder beside the server's JSON file.
package com.teamcenter.soa.client;

import com.alibaba.fastjson.JSONObject;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileManagementUtility {
    private final Connection connection;

    public FileManagementUtility(Connection connection, String clientIp, String[] fscUrls, String[] bootstrapUrls,
            String cacheDir) throws FileNotFoundException {
        // The client address, FSC and bootstrap URLs and cache folder are ignored in this stub and
        // no file server is contacted, unlike Teamcenter, which moves files through its file
        // servers.
        this.connection = connection;
    }

    /** Copies each file into the volume and files it in the dataset's ref_list as an ImanFile. */
    public ServiceData putFiles(FileManagement.GetDatasetWriteTicketsInputData[] inputs) {
        ServiceData data = new ServiceData();
        for (FileManagement.GetDatasetWriteTicketsInputData input : inputs) {
            String datasetUid = input.dataset.getUid();
            for (FileManagement.DatasetFileInfo info : input.datasetFileInfos) {
                File source = new File(info.fileName);
                File target = new File(connection.getFile().getAbsoluteFile().getParentFile(),
                        "volume/" + datasetUid + "/" + source.getName());
                try {
                    target.getParentFile().mkdirs();
                    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    data.addPartialError("上传文件失败: " + info.fileName);
                    continue;
                }
                String fileUid = null;
                for (ModelObject ref : input.dataset.get_ref_list()) {
                    if (info.allowReplace && source.getName().equals(connection.get(ref.getUid()).getString("original_file_name"))) {
                        fileUid = ref.getUid();
                    }
                }
                if (fileUid != null) {
                    // the file of that name has the same volume path, which the copy has replaced
                    connection.set(fileUid, "named_reference", info.namedReferencedName);
                    continue;
                }
                JSONObject file = new JSONObject(true);
                file.put("original_file_name", source.getName());
                file.put("named_reference", info.namedReferencedName);
                file.put("file_path", target.getPath());
                connection.append(datasetUid, "ref_list", connection.create("ImanFile", "ImanFile", file));
            }
        }
        return data;
    }

    /** Nothing is held open between calls here. */
    public void term() {
    }
}
