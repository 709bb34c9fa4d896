/*
 * Carries the free-flow proxy details returned inside FreeFlowResult: the operator, one proxy
 * account and a list of proxy nodes. It is a plain bean whose nested types each hold the account
 * or one node, and nothing here validates, filters or orders them.
 */
package com.garsavik.sdk.a.freeflow.core.data;

import java.util.List;

/**
 * 免流代理信息：运营商、代理账号与代理节点
 */
public class FreeFlowData {
    /**
     * The field carries the Constants.OperatorType annotation, but the setter parameter does not,
     * so any string can be stored through setOperatorType.
     */
    @Constants.OperatorType
    private String operatorType;
    private AuthorizationDTO authorization;
    private List<FreeFlowNodesDTO> freeFlowNodes;

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public AuthorizationDTO getAuthorization() {
        return authorization;
    }

    public void setAuthorization(AuthorizationDTO authorization) {
        this.authorization = authorization;
    }

    public List<FreeFlowNodesDTO> getFreeFlowNodes() {
        return freeFlowNodes;
    }

    public void setFreeFlowNodes(List<FreeFlowNodesDTO> freeFlowNodes) {
        this.freeFlowNodes = freeFlowNodes;
    }

    /**
     * Proxy account credentials, held as plain strings just as they were set.
     */
    public static class AuthorizationDTO {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * One proxy node; only a node whose status is "ACTIVE" is used.
     */
    public static class FreeFlowNodesDTO {
        /**
         * Both host and port are strings, and port is not parsed into a number here.
         */
        private String host;
        private String port;
        private String status;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
