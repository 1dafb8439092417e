/*
 * Looks up drawing URL records for a factory, WBS number and material number through SRMMapper,
 * choosing between three mapper queries by the version arguments. The result is whatever list the
 * chosen query returns, passed back unchanged.
 */
package com.ixvedex.rb.dwgtopdf.service;

import com.ixvedex.rb.dwgtopdf.bean.SRMResultBean;
import com.ixvedex.rb.dwgtopdf.mapper.SRMMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QuotationService {

        @Autowired
        private SRMMapper dataMapper;

        public List<SRMResultBean> GetDrawingUrl(String factory, String wbsno,
                        String materialno, String versionall, String version) throws Exception {
                List<SRMResultBean> srmResultBeans = null;

                // versionall为Y时查询所有版本，否则有version时查询指定版本，都没有时查询最新版本
                if (versionall != null && versionall.equals("Y")) {
                        srmResultBeans = dataMapper.GetDrawingUrlAllVersion(wbsno, materialno,
                                        factory);
                } else {
                        // An empty version string counts as absent and falls through to the
                        // latest-version query, while versionall must equal "Y" exactly, case
                        // included, so "y" does not select all versions.
                        if (version != null && !version.isEmpty()) {
                                srmResultBeans = dataMapper.GetDrawingUrlVersion(wbsno,
                                                materialno, version, factory);
                        } else {
                                srmResultBeans = dataMapper.GetDrawingUrlLatestVersion(
                                                wbsno, materialno, factory);
                        }
                }
                // No empty-list default is applied, so a null from the mapper reaches the caller
                // as null.
                return srmResultBeans;
        }
}
