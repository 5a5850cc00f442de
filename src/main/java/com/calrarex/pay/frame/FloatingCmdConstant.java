/*
 * Integer command codes 100 through 111; implementing classes can use them unqualified.
 */
package com.calrarex.pay.frame;

public interface FloatingCmdConstant {
    int CMD_100 = 100;
    int CMD_101 = 101;
    int CMD_102 = 102;
    int CMD_103 = 103;
    int CMD_104 = 104;
    int CMD_105 = 105;
    int CMD_106 = 106;
    int CMD_107 = 107;
    int CMD_108 = 108;

    int CMD_109 = 109;
    int CMD_110 = 110;
    int CMD_111 = 111;
}
