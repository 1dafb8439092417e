/*
 * Exposes POST /plm/GetDrawingUrl, which reads a JSON body holding a lists array of drawing
 * lookups and answers with a JSON string. Each item is checked for factory, wbsno and materialno,
 * then passed with versionall and version to QuotationService.GetDrawingUrl. Every bean returned
 * is appended to one shared list. The checks run inside the loop, so the first item with a blank
 * required field returns a code -1 error at once and drops any results already gathered. Otherwise
 * the merged URLs are wrapped in a code 200 response.
 */
package com.ixvedex.rb.dwgtopdf.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvedex.rb.dwgtopdf.bean.SRMResultBean;
import com.ixvedex.rb.dwgtopdf.service.QuotationService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 处理SRM的接口调用
 **/
@RestController
@RequestMapping("/plm")
public class SRMController {

    @Autowired
    private QuotationService quotationService;


    /**
     * @Description: 获取WBS图纸文档URL
     */

    @PostMapping("/GetDrawingUrl")
    public String GetDrawingUrl(@RequestBody String jsonstr) throws Exception {
        // The body must be a JSON object, because the cast fails when the top level is an array or
        // a scalar.
        JSONObject parse = (JSONObject) JSON.parse(jsonstr);
        JSONObject errorResult=new JSONObject();  //错误结果
        JSONObject result=new JSONObject();  //结果
        List<SRMResultBean> lastBeans=new ArrayList<>(); //最终返回结果

        // An empty lists array skips the loop and produces code 200 with an empty lists array.
        JSONArray lists = parse.getJSONArray("lists");
        for (int i = 0; i < lists.size() ; i++) {
            JSONObject listObject = lists.getJSONObject(i);
            String factory= listObject.getString("factory");  //获取工厂
            String wbsno= listObject.getString("wbsno");  //获取wbs
            String materialno= listObject.getString("materialno");  //获取物料编码
            String versionall= listObject.getString("versionall");  //获取全部版本标识
            String version= listObject.getString("version");  //获取版本
            //参数的健壮性判断
            if(factory!=null && !factory.isEmpty()){
                // versionall and version are never checked here; they go to the service as given,
                // even when null.
                if(wbsno!=null && !wbsno.isEmpty()){
                    if(materialno!=null && !materialno.isEmpty()){
                        //进行具体文档URL获取……
                        List<SRMResultBean> srmResultBeans=quotationService.GetDrawingUrl(factory,wbsno,materialno,versionall,version);
                        // A null or empty result adds nothing, so an item with no drawings is
                        // skipped without being reported.
                        if(srmResultBeans!=null && srmResultBeans.size()>0){ //如果当前列表中存在文档，则进行合并
                            for (SRMResultBean srmResultBean : srmResultBeans) {
                                lastBeans.add(srmResultBean);
                            }
                        }
                    }else{  //当参数中materialno不存在或为空
                        errorResult.put("code",-1);
                        errorResult.put("msg","materialno不能为空！");
                        return errorResult.toString();
                    }
                }else{  //当参数中wbsno不存在或为空
                    errorResult.put("code",-1);
                    errorResult.put("msg","wbsno不能为空！");
                    return errorResult.toString();
                }
            }else{  //当参数中factory不存在或为空
                errorResult.put("code",-1);
                errorResult.put("msg","factory不能为空！");
                return errorResult.toString();
            }
        }
        //封装返回结果
        result.put("code",200);
        result.put("msg","success");
        JSONArray jsonArray=new JSONArray();
        System.out.println("lastBean============"+lastBeans.size());
        // Output follows item order, then each call's order: if two items return two beans and one
        // bean, the response has three url objects in that order.
        for (SRMResultBean lastBean : lastBeans) {
            JSONObject tempJsonObject=new JSONObject();
            tempJsonObject.put("url",lastBean.getUrl());
            jsonArray.add(tempJsonObject);
        }
        result.put("lists",jsonArray);
        return result.toJSONString();
    }

}
