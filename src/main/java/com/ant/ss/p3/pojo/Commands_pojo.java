package com.ant.ss.p3.pojo;

/**
 * One entry of a command or report menu (config.cmds, config.reportd): the label is dis_cmd, dis prefills the value prompt.
 */
public class Commands_pojo {
    private String id;
    private String cmd;
    private String type;
    private String dis_cmd;
    private String dis;
    private String value;

    public Commands_pojo(String id, String cmd, String type, String dis_cmd, String dis, String value) {
        this.id = id;
        this.cmd = cmd;
        this.type = type;
        this.dis_cmd = dis_cmd;
        this.dis = dis;
        this.value = value;
    }

    public String getCmd() {
        return cmd;
    }

    public String getType() {
        return type;
    }

    public String getDis_cmd() {
        return dis_cmd;
    }

    public String getDis() {
        return dis;
    }
}
