package com.ixvedex.rb.dwgtopdf.pojo;

/**
 * Every field, including amounts, quantities, prices and start and end times, is held as text, so
 * no number or date format or range is enforced here. Field names mix lower and upper camel case
 * as written, and anything that maps by name must use these exact spellings.
 */
public class Project {
    // id 项目ID
    private String id;
    //项目名称ObjectName
    private String objectName;
    //项目描述ObjectDesc
    private String objectDesc;
    //申请类型ProjectType
    private String ProjectType;
    //项目等级ProjectClass
    private String ProjectClass;
    //主办BU ActAsBU
    private String ActAsBU;
    //联合BU CooperateBU
    private String CooperateBU;
    //涉及BU InvolvedBU
    private String InvolvedBU;
    //项目开始时间planStartTime
    private String planStartTime;
    //项目结束时间planEndTime
    private String planEndTime;
    //项目总金额TotalAmount
    private String TotalAmount;
    //投入类型PlanType
    private String PlanType;
    //预期销量 ExpQuantity
    private String ExpQuantity;
    //目标售价TargetPrice
    private String TargetPrice;
    //模费内含MoldCostModel
    private String MoldCostModel;
    //设计费内含DesCostModel
    private String DesCostModel;
    //项目产品化方向PrDirection
    private String PrDirection;
    //产品化投资PrInvestment
    private String PrInvestment;
    //客户名称CustomerName
    private String CustomerName;
    //客户所属行业CustIndCategory
    private String CustIndCategory;
    //客户所在地Location
    private String Location;
    //主营产品MainProducts
    private String MainProducts;
    //主要客户群体MainCustGroups
    private String MainCustGroups;
    //供应商MainSuppliers
    private String MainSuppliers;
    //经营情况BusiSituation
    private String BusiSituation;
    //市场与技术优势CustStrength
    private String CustStrength;
    //市场性质CustNature
    private String CustNature;
    //研发能力ResAnddeve
    private String ResAnddeve;
    //技术斱面TechnicalAspects
    private String TechnicalAspects;
    //生产方面ProductionAspect
    private String ProductionAspect;
    //成本斱面CostAspect
    private String CostAspect;
    //市场斱面MarketAspect
    private String MarketAspect;
    //项目及评申请时间ProtInitiationDate
    private String ProtInitiationDate;
    //项目管理员ProtManager
    private String ProtManager;
}
