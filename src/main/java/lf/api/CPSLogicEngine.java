/*
 * Marker type for logic-engine applications; it adds nothing to CyberApplication.
 */
package lf.api;

import cf.api.CyberApplication;

public interface CPSLogicEngine extends CyberApplication {
}
