package com.garsavik.social.event;

/**
 * Description:更新免流状态的事件
 */
public class UpdateMianLiuEvent {

}
