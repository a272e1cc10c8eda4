// Stand-in for the nov SDK's chapter page.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
}
