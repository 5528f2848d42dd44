package com.talnevel.xs.siliaonew.uis.adapters;

/**
 * 朋友圈动态列表
 */
public class SendCircleAdapter {
}
