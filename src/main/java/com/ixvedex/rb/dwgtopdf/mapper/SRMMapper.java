/*
 * Declares three MyBatis queries on the drawing-to-SRM detail table. All three filter by wbs,
 * materialno and factory, sort by code descending, and return beans that carry only the file URL.
 * The all-version query returns every matching row, the version query also filters by revision,
 * and the latest query keeps only the top row.
 */
package com.ixvedex.rb.dwgtopdf.mapper;

import com.ixvedex.rb.dwgtopdf.bean.SRMResultBean;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;

/**
 * @description: SRM所属接口
 **/
@Mapper  //this is Mybatis Mapper

public interface SRMMapper {
    /**
     * Defines the srmResult map, reused by id below, which copies column fileurl into url; the
     * other selected columns have no bean field to fill.
     */
    @Results(id = "srmResult", value = @Result(property = "url", column = "fileurl"))
    @Select("select fileurl, materialno, wbs, revision, factory from CHINT_DRAWING_TO_SRM_DETIALS where wbs=#{wbs,jdbcType=VARCHAR} and materialno=#{materialno,jdbcType=VARCHAR} and factory=#{factory,jdbcType=VARCHAR} order by code desc")
    public List<SRMResultBean> GetDrawingUrlAllVersion(String wbs, String materialno, String factory);

    @ResultMap("srmResult")
    @Select("select fileurl, materialno, wbs, revision, factory from CHINT_DRAWING_TO_SRM_DETIALS where wbs=#{wbs,jdbcType=VARCHAR} and materialno=#{materialno,jdbcType=VARCHAR} and revision=#{revision,jdbcType=VARCHAR}  and factory=#{factory,jdbcType=VARCHAR} order by code desc FETCH FIRST 1 ROW ONLY")
    public List<SRMResultBean> GetDrawingUrlVersion(String wbs, String materialno, String revision, String factory);

    /**
     * With no revision filter, FETCH FIRST 1 ROW ONLY keeps the row with the highest code, so the
     * list holds at most one bean.
     */
    @ResultMap("srmResult")
    @Select("select fileurl, materialno, wbs, revision, factory from CHINT_DRAWING_TO_SRM_DETIALS where wbs=#{wbs,jdbcType=VARCHAR} and materialno=#{materialno,jdbcType=VARCHAR} and factory=#{factory,jdbcType=VARCHAR} order by code desc FETCH FIRST 1 ROW ONLY")
    public List<SRMResultBean> GetDrawingUrlLatestVersion(String wbs, String materialno, String factory);

}
