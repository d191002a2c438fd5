package com.valvalio.ech.woxin.ui.response;

/**
 * 139邮箱邮件检测结果
 */

public class MailCount {
    /**
     * Filled from the count field of resultObj.
     */
    public int count;  
    /** totalMailNum	邮件总数*/ 	
    public int totalMailNum;  
    /** isOpen	邮箱开通状态*/ 	
    public int isOpen;  
}
