package com.cyvalor.stjp.student.common;

/**
 * 接口地址：HttpConstant.BASE_URL 加上各自的路径。
 */
public class ApiService {

    /**
     *@description: 登录
     */
    public static final String LOGIN = HttpConstant.BASE_URL + "api/login";

    /**
     *@description: 刷新 token
     */
    public static final String UPDATA_TOKEN = HttpConstant.BASE_URL + "api/token";

    /**
     *@description: 首页轮播图
     */
    public static final String BANNER_TITLE = HttpConstant.BASE_URL + "api/banner";

    /**
     *@description: 首页学时卡片
     */
    public static final String STUDY_TIME = HttpConstant.BASE_URL + "api/study/time";

    /**
     *@description: 报名类型（科目二/三 tab）
     */
    public static final String UPDATA_BUSITYPE = HttpConstant.BASE_URL + "api/student/busitype";

    /**
     *@description: 学员信息
     */
    public static final String GET_MINE_STUINFO = HttpConstant.BASE_URL + "api/student/info";

    /**
     *@description: 是否已支付理论培训费
     */
    public static final String IS_PAY = HttpConstant.BASE_URL + "api/pay/is_pay";

    /**
     *@description: 支付金额
     */
    public static final String IS_PAY_MONEY = HttpConstant.BASE_URL + "api/pay/money";

    /**
     *@description: 下单（微信支付参数）
     */
    public static final String Goto_PAY_MONEY = HttpConstant.BASE_URL + "api/pay/order";

    /**
     *@description: 支付记录
     */
    public static final String GET_ORDER_INFO = HttpConstant.BASE_URL + "api/pay/orders";

    /**
     *@description: 未读消息数
     */
    public static final String MESSAGE_UNREADNUM = HttpConstant.BASE_URL + "api/message/unread";

    /**
     *@description: 消息列表
     */
    public static final String MESSAGE_LIST = HttpConstant.BASE_URL + "api/message/list";

    /**
     *@description: 消息详情
     */
    public static final String MESSAGE_LIST_DETAIL = HttpConstant.BASE_URL + "api/message/detail";

    /**
     *@description: 消息标记已读
     */
    public static final String MESSAGE_LIST_READALL = HttpConstant.BASE_URL + "api/message/read";

    /**
     *@description: 阶段记录
     */
    public static final String STAGE_LOG_LIST = HttpConstant.BASE_URL + "api/stage/list";

    /**
     *@description: 理论课程列表
     */
    public static final String COURSE_LIST = HttpConstant.BASE_URL + "api/course/list";

    /**
     *@description: 课件详情
     */
    public static final String COURSE_LIST_DETAIL = HttpConstant.BASE_URL + "api/course/detail";

    /**
     *@description: 签到/签退提交学习进度
     */
    public static final String COURSE_PUT_RATE_LEARNING = HttpConstant.BASE_URL + "api/course/learning";

    /**
     *@description: 课件重新学习
     */
    public static final String COURSE_RESET_LEARNING = HttpConstant.BASE_URL + "api/course/reset";

    /**
     *@description: 点播播放签名
     */
    public static final String GET_VIDEO_PSIGN = HttpConstant.BASE_URL + "api/course/psign";

    /**
     *@description: 培训学时
     */
    public static final String PACE_LIST_LEARNING = HttpConstant.BASE_URL + "api/pace/list";

    /**
     *@description: 培训记录
     */
    public static final String PACE_LIST_LEARNING_LOG = HttpConstant.BASE_URL + "api/pace/log";

    /**
     *@description: 培训记录详情
     */
    public static final String PACE_LIST_LEARNING_DET = HttpConstant.BASE_URL + "api/pace/detail";

    /**
     *@description: 上传电子签名
     */
    public static final String UPLOAD_SIGNATURE = HttpConstant.BASE_URL + "api/signature";

    /**
     *@description: 上传签到照片
     */
    public static final String UPLOAD_VIDEO_SIGN = HttpConstant.BASE_URL + "api/pace/sign";

    /**
     *@description: 修改密码
     */
    public static final String EDIT_PWD_URL = HttpConstant.BASE_URL + "api/password";

    /**
     *@description: 意见反馈类型
     */
    public static final String GET_FEED_BACK_INFO = HttpConstant.BASE_URL + "api/feedback/types";

    /**
     *@description: 意见反馈上传图片
     */
    public static final String GET_FEED_BACK_UP_IMG = HttpConstant.BASE_URL + "api/feedback/image";

    /**
     *@description: 提交意见反馈
     */
    public static final String GET_FEED_FEED_BACK_UP = HttpConstant.BASE_URL + "api/feedback";

    /**
     *@description: 顺序练习题目 id
     */
    public static final String GET_SIMULATION_IDS = HttpConstant.BASE_URL + "api/practice/ids";

    /**
     *@description: 随机练习题目 id
     */
    public static final String GET_RANDOM_IDS = HttpConstant.BASE_URL + "api/practice/random";

    /**
     *@description: 错题 id
     */
    public static final String GET_WRONG_IDS = HttpConstant.BASE_URL + "api/practice/wrong";

    /**
     *@description: 题目详情
     */
    public static final String GET_PRACTION_DT_IDS = HttpConstant.BASE_URL + "api/practice/question";

    /**
     *@description: 提交答案
     */
    public static final String GET_SUB_SIMULATION = HttpConstant.BASE_URL + "api/practice/answer";

    /**
     *@description: 考试说明
     */
    public static final String GET_EXAM_EX_DET = HttpConstant.BASE_URL + "api/exam/explain";

    /**
     *@description: 模拟考试试卷
     */
    public static final String GET_EXAM_PAPER = HttpConstant.BASE_URL + "api/exam/paper";

}
