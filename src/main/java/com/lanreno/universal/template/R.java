package com.lanreno.universal.template;

public final class R {
}
