package com.valvalio.ech.woxin;

public final class R {
}
