package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * Base of the items kept in an ItemMap.
 */
public class BaseInfo implements Serializable {
}
