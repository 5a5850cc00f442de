/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) channel role-report entry.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public interface IZSSubmit {

    void onSubmit(ZSReportRoleInfo roleInfo);
}
