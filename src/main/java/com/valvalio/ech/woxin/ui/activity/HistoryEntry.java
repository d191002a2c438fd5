package com.valvalio.ech.woxin.ui.activity;

/**
 * Declares no fields or methods; only the type itself is usable.
 */
class HistoryEntry {
}
