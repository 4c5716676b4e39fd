// Stand-in for the webview support library's boundary interface.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
