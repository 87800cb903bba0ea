package com.just.agentweb;

/** Stand-in for AgentWeb's UI controller (dialogs and toasts the page asks for): the default one. */
public class AgentWebUIControllerImplBase {
}
