package com.talnevel.xs.core.ui.webview

enum class Url {
    SERVICE_FEE,//手续费
    INVITATION,//商户邀请
    INVITATIONNEW,//新版商户邀请
    HOME,//积分商城首页
    INTEGRAL,//资产查询
    GOODS,//商品详细
    UNIONPAY,//快速国际收款
    MATERIASHOP,//物料商城首页
    USERSERVICEAGREEMENT,//用户服务协议
    USERSERVICEPRIVAC,//隐私政策
    OPEBAGREEMENT,//开通协议
    CUSTOMER,//在线客服
    WECHATPAYURL,//微信支付链接 新静态页面
    REDPOCKET,//抢红包
}
