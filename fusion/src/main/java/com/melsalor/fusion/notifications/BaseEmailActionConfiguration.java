package com.melsalor.fusion.notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Email action configuration: the sender address and literal recipient addresses. The recipient
 * list starts empty, never null.
 */
public class BaseEmailActionConfiguration {
    public String from;
    public List<String> recipients = new ArrayList<>();
}
