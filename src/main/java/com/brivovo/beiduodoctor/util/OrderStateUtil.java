/*
 * Maps numeric status codes, passed as strings, to Chinese display labels for orders, evaluations,
 * push messages, consultations and comment flags. Each method compares exact strings, so null,
 * padded or zero-prefixed codes fall through to the unknown-state default.
 */
package com.brivovo.beiduodoctor.util;

public class OrderStateUtil {
	/**
	 * 根据代码返回订单状态信息
	 * 
	 * @param state
	 * @return
	 */
	public static String getState(String state) {
		String stateStr = "未知状态";
		if ("0".equals(state)) {
			stateStr = "未付款";
		} else if ("1".equals(state)) {
			stateStr = "已付款";
		} else if ("2".equals(state)) {
			stateStr = "已激活";
		} else if ("3".equals(state)) {
			stateStr = "已取消";
		} else if ("4".equals(state)) {
			stateStr = "已过期";
		} else if ("5".equals(state)) {
			stateStr = "已发货";
		} else if ("7".equals(state)) {
			stateStr = "退款申请中";
		} else if ("8".equals(state)) {
			stateStr = "已退款";
		} else if ("9".equals(state)) {
			stateStr = "拒绝退款";
		} else if ("10".equals(state)) {
			stateStr = "顾客已评价";
		} else if ("11".equals(state)) {
			stateStr = "已回评";
		}
		return stateStr;
	}

	/**
	 * 根据代码返回评价状态信息
	 * 
	 * @param state
	 * @return
	 */
	public static String getDatingState(String state) {
		String stateStr = "未知状态";
		if ("0".equals(state)) {
			stateStr = "待评价";
		} else if ("1".equals(state)) {
			stateStr = "满意";
		} else if ("2".equals(state)) {
			stateStr = "不满意";
		}else if ("null".equals(state)) {
			stateStr = "待评价";
		}
		return stateStr;
	}

	/**
	 * 根据极光推送得到消息类型并对应标题
	 * 
	 * @param state
	 * @return
	 */
	public static String getJpushState(String state) {
		String stateStr = "未知状态";
		if ("1".equals(state)) {
			stateStr = "线上咨询";
		}else if ("2".equals(state)) {
			stateStr = "线下预约";
		}else if ("3".equals(state)) {
			stateStr = "贝多关怀";
		}else if ("4".equals(state)) {
			stateStr = "售后提醒";
		}else if ("5".equals(state)) {
			stateStr = "健康建议";
		}else if ("6".equals(state)) {
			stateStr = "其他题型";
		}else if ("71".equals(state)) {
			stateStr = "用户申请加入群组消息";
		}else if ("73".equals(state)) {
			stateStr = "群主确认申请消息";
		}else if ("81".equals(state)) {
			stateStr = "新客户加入消息";
		}else if ("82".equals(state)) {
			stateStr = "医生信息审核通过消息";
		}else if ("83".equals(state)) {
			stateStr = "医生信息审核通过消息";
		}else if ("91".equals(state)) {
			stateStr = "申请加你为好友";
		}else if ("92".equals(state)) {
			stateStr = "确认好友申请消息 ";
		}else if ("98".equals(state)) {
			stateStr = "团队确认通过 ";
		}else if ("99".equals(state)) {
			stateStr = "团队拒绝通过 ";
		}else if ("103".equals(state)) {
			stateStr = "VIP客户预约消息 ";
		}else if ("104".equals(state)) {
			stateStr = "咨询预约评价 ";
		}else if ("101".equals(state)) {
			stateStr = "您收到一个红包 ";
		}else if ("105".equals(state)) {
			stateStr = "预约评价消息 ";
		}
		return stateStr;
	}
	
	
	/**
	 * 根据代码返回咨询状态信息
	 * 
	 * @param state
	 * @return
	 */
	public static String getConsultState(String state) {
		String stateStr = "未知状态";
		if ("0".equals(state)) {
			stateStr = "待处理";
		} else if ("1".equals(state)) {
			stateStr = "咨询中";
		} else if ("2".equals(state)) {
			stateStr = "医生申请结束";
		} else if ("10".equals(state)) {
			stateStr = "已处理(完成)";
		} else if ("12".equals(state)) {
			stateStr = "无应答,转诊处理";
		}
		return stateStr;
	}
	
	/**
	 * 根据代码返回顾客评价状态信息
	 * @param commentflag
	 * @return
	 */
	public static String getConsultcommentflag(String commentflag){
		String commentflagStr = "未知状态";
		if("0".equals(commentflag)){
			commentflagStr = "待评价";
		}
		if("1".equals(commentflag)){
			commentflagStr = "满意";
		}
		else if("2".equals(commentflag)){
			commentflagStr = "不满意";
		}
		return commentflagStr;
	}
}
