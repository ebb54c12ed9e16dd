package com.lantevel.media.model.response;

/**
 * One withdraw record.
 */
public class WithdrawRecordItem {
}
