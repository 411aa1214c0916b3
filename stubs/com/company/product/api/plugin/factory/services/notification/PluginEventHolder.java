/*
 * Stand-in for the host product's plugin API type PluginEventHolder, which no registry serves. The
 * host hands its own class in at run time; this library only stores and returns the reference and
 * calls no member of it, so the stand-in is empty.
 */
package com.company.product.api.plugin.factory.services.notification;

public class PluginEventHolder
{
}
