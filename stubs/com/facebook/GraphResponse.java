// Stand-in for the Facebook SDK (stubs/): the Graph API answer, never received here.
package com.facebook;

public class GraphResponse {
}
