package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.bean.RespBI;

/**
 * The open state of one business in a reply: isOpen "2" means open.
 */
public class BusinessOpenState extends RespBI {
}
