package com.app.appstoreclient;

/**
 * Generated resource identifiers of the application.
 * Resource identifiers. The nested dimen resource holder declares the
 * dimension resource identifiers.
 */
public final class R {

	public static final class anim {
		public static final int loading=0x7f040000;
		public static final int my_scale_10_8=0x7f040001;
		public static final int push_up_in=0x7f040002;
		public static final int push_up_out=0x7f040003;
		public static final int reverse_anim=0x7f040004;
		public static final int rotating=0x7f040005;
		public static final int update_loading_progressbar_anim=0x7f040006;
		public static final int wifi_loading_dialog_rotate=0x7f040007;
		public static final int window_in=0x7f040008;
		public static final int window_out=0x7f040009;
	}
	public static final class attr {
		public static final int type=0x7f010000;
	}
	public static final class color {
		public static final int viewfinder_mask=0x7f060001;
		public static final int result_view=0x7f060002;
		public static final int viewfinder_frame=0x7f060000;
		public static final int possible_result_points=0x7f060003;
		public static final int bg_loading_default=0x7f060006;
		public static final int c06_dddddd=0x7f060007;
		public static final int c01_e33c4c=0x7f060004;
		public static final int ECECEC=0x7f060019;
		public static final int E505050=0x7f060011;
		public static final int c03_2c2c2c=0x7f060005;
		public static final int divider_color=0x7f060008;
		public static final int cl_2c2c2c=0x7f060009;
		public static final int cl_0079ff=0x7f06000a;
		public static final int listview_pressed_d9d9d9=0x7f06000b;
		public static final int colorPrimary=0x7f06000c;
		public static final int colorPrimaryDark=0x7f06000d;
		public static final int colorAccent=0x7f06000e;
		public static final int c47_48b425=0x7f06000f;
		public static final int cl_d7d7d8=0x7f060010;
		public static final int background=0x7f060012;
		public static final int grayslate=0x7f060013;
		public static final int soft_comment_title_content_windows=0x7f060014;
		public static final int toolbar_item_bg=0x7f060015;
		public static final int toolbar_text_color_normal=0x7f060016;
		public static final int toolbar_text_color_select=0x7f060017;
		public static final int hotsblogsbg=0x7f060018;
		public static final int text_color=0x7f06001a;
		public static final int download_text=0x7f06001b;
		public static final int login_text=0x7f06001c;
		public static final int white=0x7f06001d;
		public static final int black=0x7f06001e;
		public static final int black_1=0x7f06001f;
		public static final int transparent=0x7f060020;
		public static final int download_action_del_dialog_title_color=0x7f060021;
		public static final int download_action_del_dialog_content_color=0x7f060022;
		public static final int download_action_del_dialog_cancel_color=0x7f060023;
		public static final int activity_download_listselector=0x7f060024;
		public static final int activity_hot_more_line=0x7f060025;
		public static final int activity_login_login_btn_bag=0x7f060026;
		public static final int activity_login_login_btn=0x7f060027;
		public static final int activity_mian_tabcontent=0x7f060028;
		public static final int activity_regist_btn_bg=0x7f060029;
		public static final int dialog_detail_name=0x7f06002a;
		public static final int red_color=0x7f06002b;
		public static final int ececec=0x7f06002c;
		public static final int black2=0x7f06002d;
		public static final int green=0x7f06002e;
		public static final int bdbdbd=0x7f06002f;
		public static final int toolbar_text_color_selector=0x7f060030;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int dp162=0x7f070002;
		public static final int dp40=0x7f070003;
		public static final int dp100=0x7f070005;
		public static final int sp45=0x7f070004;
		public static final int text_small_size=0x7f070006;
		public static final int text_mid_size=0x7f070007;
		public static final int sequence_main_list=0x7f070008;
		public static final int download_text=0x7f070009;
		public static final int appname=0x7f07000a;
		public static final int delete_action_len=0x7f07000b;
		public static final int download_action_del_dialog_padding=0x7f07000c;
		public static final int download_action_del_dialog_textsize=0x7f07000d;
		public static final int download_action_del_dialog_cancel_margintop=0x7f07000e;
		public static final int download_action_del_dialog_cancel_textsize=0x7f07000f;
		public static final int activity_download_list_dividerheight=0x7f070010;
		public static final int one=0x7f070012;
		public static final int onepx=0x7f070013;
		public static final int activity_guide_ll_marginbottom=0x7f070014;
		public static final int activity_guide_padding=0x7f070015;
		public static final int activity_hot_more_line_height=0x7f070016;
		public static final int activity_hot_more_margin=0x7f070017;
		public static final int activity_login_padding=0x7f070018;
		public static final int activity_login_margin=0x7f070019;
		public static final int activity_login_marginV=0x7f07001a;
		public static final int activity_main_radio_bttton1=0x7f07001b;
		public static final int activity_register_margin=0x7f07001c;
		public static final int activity_regist_line=0x7f07001d;
		public static final int activity_regist_line_margin=0x7f07001e;
		public static final int activity_regist_register_btn_margintop=0x7f07001f;
		public static final int activity_search_image=0x7f070020;
		public static final int activity_splash_copyrighttext_text=0x7f070021;
		public static final int dialog_name_padding=0x7f070022;
		public static final int dialog_detail_icon=0x7f070023;
		public static final int dialog_detail_margin=0x7f070024;
		public static final int x1=0x7f070025;
		public static final int x10=0x7f07002e;
		public static final int x100=0x7f070088;
		public static final int picture_pull_to_refresh_loading_text_size=0x7f070e26;
		public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f070e27;
		public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f070e28;
		public static final int picture_pull_to_refresh_footer_height=0x7f070e29;
		public static final int s0=0x7f070625;
		public static final int x1000=0x7f07040c;
		public static final int x1001=0x7f07040d;
		public static final int x1002=0x7f07040e;
		public static final int x1003=0x7f07040f;
		public static final int x1004=0x7f070410;
		public static final int x1005=0x7f070411;
		public static final int x1006=0x7f070412;
		public static final int x1007=0x7f070413;
		public static final int x1008=0x7f070414;
		public static final int x1009=0x7f070415;
		public static final int x101=0x7f070089;
		public static final int x1010=0x7f070416;
		public static final int x1011=0x7f070417;
		public static final int x1012=0x7f070418;
		public static final int x1013=0x7f070419;
		public static final int x1014=0x7f07041a;
		public static final int x1015=0x7f07041b;
		public static final int x1016=0x7f07041c;
		public static final int x1017=0x7f07041d;
		public static final int x1018=0x7f07041e;
		public static final int x1019=0x7f07041f;
		public static final int x102=0x7f07008a;
		public static final int x1020=0x7f070420;
		public static final int x1021=0x7f070421;
		public static final int x1022=0x7f070422;
		public static final int x1023=0x7f070423;
		public static final int x1024=0x7f070424;
		public static final int x1025=0x7f070425;
		public static final int x1026=0x7f070426;
		public static final int x1027=0x7f070427;
		public static final int x1028=0x7f070428;
		public static final int x1029=0x7f070429;
		public static final int x103=0x7f07008b;
		public static final int x1030=0x7f07042a;
		public static final int x1031=0x7f07042b;
		public static final int x1032=0x7f07042c;
		public static final int x1033=0x7f07042d;
		public static final int x1034=0x7f07042e;
		public static final int x1035=0x7f07042f;
		public static final int x1036=0x7f070430;
		public static final int x1037=0x7f070431;
		public static final int x1038=0x7f070432;
		public static final int x1039=0x7f070433;
		public static final int x104=0x7f07008c;
		public static final int x1040=0x7f070434;
		public static final int x1041=0x7f070435;
		public static final int x1042=0x7f070436;
		public static final int x1043=0x7f070437;
		public static final int x1044=0x7f070438;
		public static final int x1045=0x7f070439;
		public static final int x1046=0x7f07043a;
		public static final int x1047=0x7f07043b;
		public static final int x1048=0x7f07043c;
		public static final int x1049=0x7f07043d;
		public static final int x105=0x7f07008d;
		public static final int x1050=0x7f07043e;
		public static final int x1051=0x7f07043f;
		public static final int x1052=0x7f070440;
		public static final int x1053=0x7f070441;
		public static final int x1054=0x7f070442;
		public static final int x1055=0x7f070443;
		public static final int x1056=0x7f070444;
		public static final int x1057=0x7f070445;
		public static final int x1058=0x7f070446;
		public static final int x1059=0x7f070447;
		public static final int x106=0x7f07008e;
		public static final int x1060=0x7f070448;
		public static final int x1061=0x7f070449;
		public static final int x1062=0x7f07044a;
		public static final int x1063=0x7f07044b;
		public static final int x1064=0x7f07044c;
		public static final int x1065=0x7f07044d;
		public static final int x1066=0x7f07044e;
		public static final int x1067=0x7f07044f;
		public static final int x1068=0x7f070450;
		public static final int x1069=0x7f070451;
		public static final int x107=0x7f07008f;
		public static final int x1070=0x7f070452;
		public static final int x1071=0x7f070453;
		public static final int x1072=0x7f070454;
		public static final int x1073=0x7f070455;
		public static final int x1074=0x7f070456;
		public static final int x1075=0x7f070457;
		public static final int x1076=0x7f070458;
		public static final int x1077=0x7f070459;
		public static final int x1078=0x7f07045a;
		public static final int x1079=0x7f07045b;
		public static final int x108=0x7f070090;
		public static final int x1080=0x7f07045c;
		public static final int x1081=0x7f07045d;
		public static final int x1082=0x7f07045e;
		public static final int x1083=0x7f07045f;
		public static final int x1084=0x7f070460;
		public static final int x1085=0x7f070461;
		public static final int x1086=0x7f070462;
		public static final int x1087=0x7f070463;
		public static final int x1088=0x7f070464;
		public static final int x1089=0x7f070465;
		public static final int x109=0x7f070091;
		public static final int x1090=0x7f070466;
		public static final int x1091=0x7f070467;
		public static final int x1092=0x7f070468;
		public static final int x1093=0x7f070469;
		public static final int x1094=0x7f07046a;
		public static final int x1095=0x7f07046b;
		public static final int x1096=0x7f07046c;
		public static final int x1097=0x7f07046d;
		public static final int x1098=0x7f07046e;
		public static final int x1099=0x7f07046f;
		public static final int x11=0x7f07002f;
		public static final int x110=0x7f070092;
		public static final int x1100=0x7f070470;
		public static final int x1101=0x7f070471;
		public static final int x1102=0x7f070472;
		public static final int x1103=0x7f070473;
		public static final int x1104=0x7f070474;
		public static final int x1105=0x7f070475;
		public static final int x1106=0x7f070476;
		public static final int x1107=0x7f070477;
		public static final int x1108=0x7f070478;
		public static final int x1109=0x7f070479;
		public static final int x111=0x7f070093;
		public static final int x1110=0x7f07047a;
		public static final int x1111=0x7f07047b;
		public static final int x1112=0x7f07047c;
		public static final int x1113=0x7f07047d;
		public static final int x1114=0x7f07047e;
		public static final int x1115=0x7f07047f;
		public static final int x1116=0x7f070480;
		public static final int x1117=0x7f070481;
		public static final int x1118=0x7f070482;
		public static final int x1119=0x7f070483;
		public static final int x112=0x7f070094;
		public static final int x1120=0x7f070484;
		public static final int x1121=0x7f070485;
		public static final int x1122=0x7f070486;
		public static final int x1123=0x7f070487;
		public static final int x1124=0x7f070488;
		public static final int x1125=0x7f070489;
		public static final int x1126=0x7f07048a;
		public static final int x1127=0x7f07048b;
		public static final int x1128=0x7f07048c;
		public static final int x1129=0x7f07048d;
		public static final int x113=0x7f070095;
		public static final int x1130=0x7f07048e;
		public static final int x1131=0x7f07048f;
		public static final int x1132=0x7f070490;
		public static final int x1133=0x7f070491;
		public static final int x1134=0x7f070492;
		public static final int x1135=0x7f070493;
		public static final int x1136=0x7f070494;
		public static final int x1137=0x7f070495;
		public static final int x1138=0x7f070496;
		public static final int x1139=0x7f070497;
		public static final int x114=0x7f070096;
		public static final int x1140=0x7f070498;
		public static final int x1141=0x7f070499;
		public static final int x1142=0x7f07049a;
		public static final int x1143=0x7f07049b;
		public static final int x1144=0x7f07049c;
		public static final int x1145=0x7f07049d;
		public static final int x1146=0x7f07049e;
		public static final int x1147=0x7f07049f;
		public static final int x1148=0x7f0704a0;
		public static final int x1149=0x7f0704a1;
		public static final int x115=0x7f070097;
		public static final int x1150=0x7f0704a2;
		public static final int x1151=0x7f0704a3;
		public static final int x1152=0x7f0704a4;
		public static final int x1153=0x7f0704a5;
		public static final int x1154=0x7f0704a6;
		public static final int x1155=0x7f0704a7;
		public static final int x1156=0x7f0704a8;
		public static final int x1157=0x7f0704a9;
		public static final int x1158=0x7f0704aa;
		public static final int x1159=0x7f0704ab;
		public static final int x116=0x7f070098;
		public static final int x1160=0x7f0704ac;
		public static final int x1161=0x7f0704ad;
		public static final int x1162=0x7f0704ae;
		public static final int x1163=0x7f0704af;
		public static final int x1164=0x7f0704b0;
		public static final int x1165=0x7f0704b1;
		public static final int x1166=0x7f0704b2;
		public static final int x1167=0x7f0704b3;
		public static final int x1168=0x7f0704b4;
		public static final int x1169=0x7f0704b5;
		public static final int x117=0x7f070099;
		public static final int x1170=0x7f0704b6;
		public static final int x1171=0x7f0704b7;
		public static final int x1172=0x7f0704b8;
		public static final int x1173=0x7f0704b9;
		public static final int x1174=0x7f0704ba;
		public static final int x1175=0x7f0704bb;
		public static final int x1176=0x7f0704bc;
		public static final int x1177=0x7f0704bd;
		public static final int x1178=0x7f0704be;
		public static final int x1179=0x7f0704bf;
		public static final int x118=0x7f07009a;
		public static final int x1180=0x7f0704c0;
		public static final int x1181=0x7f0704c1;
		public static final int x1182=0x7f0704c2;
		public static final int x1183=0x7f0704c3;
		public static final int x1184=0x7f0704c4;
		public static final int x1185=0x7f0704c5;
		public static final int x1186=0x7f0704c6;
		public static final int x1187=0x7f0704c7;
		public static final int x1188=0x7f0704c8;
		public static final int x1189=0x7f0704c9;
		public static final int x119=0x7f07009b;
		public static final int x1190=0x7f0704ca;
		public static final int x1191=0x7f0704cb;
		public static final int x1192=0x7f0704cc;
		public static final int x1193=0x7f0704cd;
		public static final int x1194=0x7f0704ce;
		public static final int x1195=0x7f0704cf;
		public static final int x1196=0x7f0704d0;
		public static final int x1197=0x7f0704d1;
		public static final int x1198=0x7f0704d2;
		public static final int x1199=0x7f0704d3;
		public static final int x12=0x7f070030;
		public static final int x120=0x7f07009c;
		public static final int x1200=0x7f0704d4;
		public static final int x1201=0x7f0704d5;
		public static final int x1202=0x7f0704d6;
		public static final int x1203=0x7f0704d7;
		public static final int x1204=0x7f0704d8;
		public static final int x1205=0x7f0704d9;
		public static final int x1206=0x7f0704da;
		public static final int x1207=0x7f0704db;
		public static final int x1208=0x7f0704dc;
		public static final int x1209=0x7f0704dd;
		public static final int x121=0x7f07009d;
		public static final int x1210=0x7f0704de;
		public static final int x1211=0x7f0704df;
		public static final int x1212=0x7f0704e0;
		public static final int x1213=0x7f0704e1;
		public static final int x1214=0x7f0704e2;
		public static final int x1215=0x7f0704e3;
		public static final int x1216=0x7f0704e4;
		public static final int x1217=0x7f0704e5;
		public static final int x1218=0x7f0704e6;
		public static final int x1219=0x7f0704e7;
		public static final int x122=0x7f07009e;
		public static final int x1220=0x7f0704e8;
		public static final int x1221=0x7f0704e9;
		public static final int x1222=0x7f0704ea;
		public static final int x1223=0x7f0704eb;
		public static final int x1224=0x7f0704ec;
		public static final int x1225=0x7f0704ed;
		public static final int x1226=0x7f0704ee;
		public static final int x1227=0x7f0704ef;
		public static final int x1228=0x7f0704f0;
		public static final int x1229=0x7f0704f1;
		public static final int x123=0x7f07009f;
		public static final int x1230=0x7f0704f2;
		public static final int x1231=0x7f0704f3;
		public static final int x1232=0x7f0704f4;
		public static final int x1233=0x7f0704f5;
		public static final int x1234=0x7f0704f6;
		public static final int x1235=0x7f0704f7;
		public static final int x1236=0x7f0704f8;
		public static final int x1237=0x7f0704f9;
		public static final int x1238=0x7f0704fa;
		public static final int x1239=0x7f0704fb;
		public static final int x124=0x7f0700a0;
		public static final int x1240=0x7f0704fc;
		public static final int x1241=0x7f0704fd;
		public static final int x1242=0x7f0704fe;
		public static final int x1243=0x7f0704ff;
		public static final int x1244=0x7f070500;
		public static final int x1245=0x7f070501;
		public static final int x1246=0x7f070502;
		public static final int x1247=0x7f070503;
		public static final int x1248=0x7f070504;
		public static final int x1249=0x7f070505;
		public static final int x125=0x7f0700a1;
		public static final int x1250=0x7f070506;
		public static final int x1251=0x7f070507;
		public static final int x1252=0x7f070508;
		public static final int x1253=0x7f070509;
		public static final int x1254=0x7f07050a;
		public static final int x1255=0x7f07050b;
		public static final int x1256=0x7f07050c;
		public static final int x1257=0x7f07050d;
		public static final int x1258=0x7f07050e;
		public static final int x1259=0x7f07050f;
		public static final int x126=0x7f0700a2;
		public static final int x1260=0x7f070510;
		public static final int x1261=0x7f070511;
		public static final int x1262=0x7f070512;
		public static final int x1263=0x7f070513;
		public static final int x1264=0x7f070514;
		public static final int x1265=0x7f070515;
		public static final int x1266=0x7f070516;
		public static final int x1267=0x7f070517;
		public static final int x1268=0x7f070518;
		public static final int x1269=0x7f070519;
		public static final int x127=0x7f0700a3;
		public static final int x1270=0x7f07051a;
		public static final int x1271=0x7f07051b;
		public static final int x1272=0x7f07051c;
		public static final int x1273=0x7f07051d;
		public static final int x1274=0x7f07051e;
		public static final int x1275=0x7f07051f;
		public static final int x1276=0x7f070520;
		public static final int x1277=0x7f070521;
		public static final int x1278=0x7f070522;
		public static final int x1279=0x7f070523;
		public static final int x128=0x7f0700a4;
		public static final int x1280=0x7f070524;
		public static final int x1281=0x7f070525;
		public static final int x1282=0x7f070526;
		public static final int x1283=0x7f070527;
		public static final int x1284=0x7f070528;
		public static final int x1285=0x7f070529;
		public static final int x1286=0x7f07052a;
		public static final int x1287=0x7f07052b;
		public static final int x1288=0x7f07052c;
		public static final int x1289=0x7f07052d;
		public static final int x129=0x7f0700a5;
		public static final int x1290=0x7f07052e;
		public static final int x1291=0x7f07052f;
		public static final int x1292=0x7f070530;
		public static final int x1293=0x7f070531;
		public static final int x1294=0x7f070532;
		public static final int x1295=0x7f070533;
		public static final int x1296=0x7f070534;
		public static final int x1297=0x7f070535;
		public static final int x1298=0x7f070536;
		public static final int x1299=0x7f070537;
		public static final int x13=0x7f070031;
		public static final int x130=0x7f0700a6;
		public static final int x1300=0x7f070538;
		public static final int x1301=0x7f070539;
		public static final int x1302=0x7f07053a;
		public static final int x1303=0x7f07053b;
		public static final int x1304=0x7f07053c;
		public static final int x1305=0x7f07053d;
		public static final int x1306=0x7f07053e;
		public static final int x1307=0x7f07053f;
		public static final int x1308=0x7f070540;
		public static final int x1309=0x7f070541;
		public static final int x131=0x7f0700a7;
		public static final int x1310=0x7f070542;
		public static final int x1311=0x7f070543;
		public static final int x1312=0x7f070544;
		public static final int x1313=0x7f070545;
		public static final int x1314=0x7f070546;
		public static final int x1315=0x7f070547;
		public static final int x1316=0x7f070548;
		public static final int x1317=0x7f070549;
		public static final int x1318=0x7f07054a;
		public static final int x1319=0x7f07054b;
		public static final int x132=0x7f0700a8;
		public static final int x1320=0x7f07054c;
		public static final int x1321=0x7f07054d;
		public static final int x1322=0x7f07054e;
		public static final int x1323=0x7f07054f;
		public static final int x1324=0x7f070550;
		public static final int x1325=0x7f070551;
		public static final int x1326=0x7f070552;
		public static final int x1327=0x7f070553;
		public static final int x1328=0x7f070554;
		public static final int x1329=0x7f070555;
		public static final int x133=0x7f0700a9;
		public static final int x1330=0x7f070556;
		public static final int x1331=0x7f070557;
		public static final int x1332=0x7f070558;
		public static final int x1333=0x7f070559;
		public static final int x1334=0x7f07055a;
		public static final int x1335=0x7f07055b;
		public static final int x1336=0x7f07055c;
		public static final int x1337=0x7f07055d;
		public static final int x1338=0x7f07055e;
		public static final int x1339=0x7f07055f;
		public static final int x134=0x7f0700aa;
		public static final int x1340=0x7f070560;
		public static final int x1341=0x7f070561;
		public static final int x1342=0x7f070562;
		public static final int x1343=0x7f070563;
        public static final int x135 = 0x7f0700ab;
        public static final int x136 = 0x7f0700ac;
        public static final int x137 = 0x7f0700ad;
        public static final int x138 = 0x7f0700ae;
        public static final int x139 = 0x7f0700af;

        public static final int x1344 = 0x7f070564;

        public static final int x1345 = 0x7f070565;

        public static final int x1346 = 0x7f070566;

        public static final int x1347 = 0x7f070567;

        public static final int x1348 = 0x7f070568;

        public static final int x1349 = 0x7f070569;

        public static final int x140 = 0x7f0700b0;

        public static final int x1350 = 0x7f07056a;

        public static final int x1351 = 0x7f07056b;

        public static final int x1352 = 0x7f07056c;

        public static final int x1353 = 0x7f07056d;

        public static final int x1354 = 0x7f07056e;

        public static final int x1355 = 0x7f07056f;

        public static final int x1356 = 0x7f070570;

        public static final int x1357 = 0x7f070571;

        public static final int x1358 = 0x7f070572;

        public static final int x1359 = 0x7f070573;

        public static final int x141 = 0x7f0700b1;

        public static final int x1360 = 0x7f070574;

        public static final int x1361 = 0x7f070575;

        public static final int x1362 = 0x7f070576;

        public static final int x1363 = 0x7f070577;

        public static final int x1364 = 0x7f070578;

        public static final int x1365 = 0x7f070579;

        public static final int x1366 = 0x7f07057a;

        public static final int x1367 = 0x7f07057b;

        public static final int x1368 = 0x7f07057c;

        public static final int x1369 = 0x7f07057d;

        public static final int x142 = 0x7f0700b2;

        public static final int x1370 = 0x7f07057e;

        public static final int x1371 = 0x7f07057f;

        public static final int x1372 = 0x7f070580;

        public static final int x1373 = 0x7f070581;

        public static final int x1374 = 0x7f070582;

        public static final int x1375 = 0x7f070583;

        public static final int x1376 = 0x7f070584;

        public static final int x1377 = 0x7f070585;

        public static final int x1378 = 0x7f070586;

        public static final int x1379 = 0x7f070587;

        public static final int x143 = 0x7f0700b3;

        public static final int x1380 = 0x7f070588;

        public static final int x1381 = 0x7f070589;

        public static final int x1382 = 0x7f07058a;

        public static final int x1383 = 0x7f07058b;

        public static final int x1384 = 0x7f07058c;

        public static final int x1385 = 0x7f07058d;

        public static final int x1386 = 0x7f07058e;

        public static final int x1387 = 0x7f07058f;

        public static final int x1388 = 0x7f070590;

        public static final int x1389 = 0x7f070591;

        public static final int x144 = 0x7f0700b4;

        public static final int x1390 = 0x7f070592;

        public static final int x1391 = 0x7f070593;

        public static final int x1392 = 0x7f070594;

        public static final int x1393 = 0x7f070595;

        public static final int x1394 = 0x7f070596;

        public static final int x1395 = 0x7f070597;

        public static final int x1396 = 0x7f070598;

        public static final int x1397 = 0x7f070599;

        public static final int x1398 = 0x7f07059a;

        public static final int x1399 = 0x7f07059b;

        public static final int x145 = 0x7f0700b5;

        public static final int x1400 = 0x7f07059c;

        public static final int x1401 = 0x7f07059d;

        public static final int x1402 = 0x7f07059e;

        public static final int x1403 = 0x7f07059f;

        public static final int x1404 = 0x7f0705a0;

        public static final int x1405 = 0x7f0705a1;

        public static final int x1406 = 0x7f0705a2;

        public static final int x1407 = 0x7f0705a3;

        public static final int x1408 = 0x7f0705a4;

        public static final int x1409 = 0x7f0705a5;

        public static final int x146 = 0x7f0700b6;

        public static final int x1410 = 0x7f0705a6;

        public static final int x1411 = 0x7f0705a7;

        public static final int x1412 = 0x7f0705a8;

        public static final int x1413 = 0x7f0705a9;

        public static final int x1414 = 0x7f0705aa;

        public static final int x1415 = 0x7f0705ab;

        public static final int x1416 = 0x7f0705ac;

        public static final int x1417 = 0x7f0705ad;

        public static final int x1418 = 0x7f0705ae;

        public static final int x1419 = 0x7f0705af;

        public static final int x147 = 0x7f0700b7;

        public static final int x1420 = 0x7f0705b0;

        public static final int x1421 = 0x7f0705b1;

        public static final int x1422 = 0x7f0705b2;

        public static final int x1423 = 0x7f0705b3;

        public static final int x1424 = 0x7f0705b4;

        public static final int x1425 = 0x7f0705b5;

        public static final int x1426 = 0x7f0705b6;

        public static final int x1427 = 0x7f0705b7;

        public static final int x1428 = 0x7f0705b8;

        public static final int x1429 = 0x7f0705b9;

        public static final int x148 = 0x7f0700b8;

        public static final int x1430 = 0x7f0705ba;

        public static final int x1431 = 0x7f0705bb;

        public static final int x1432 = 0x7f0705bc;

        public static final int x1433 = 0x7f0705bd;

        public static final int x1434 = 0x7f0705be;

        public static final int x1435 = 0x7f0705bf;

        public static final int x1436 = 0x7f0705c0;

        public static final int x1437 = 0x7f0705c1;

        public static final int x1438 = 0x7f0705c2;

        public static final int x1439 = 0x7f0705c3;

        public static final int x149 = 0x7f0700b9;

        public static final int x1440 = 0x7f0705c4;

        public static final int x1441 = 0x7f0705c5;

        public static final int x1442 = 0x7f0705c6;

        public static final int x1443 = 0x7f0705c7;

        public static final int x1444 = 0x7f0705c8;

        public static final int x1445 = 0x7f0705c9;

        public static final int x1446 = 0x7f0705ca;

        public static final int x1447 = 0x7f0705cb;

        public static final int x1448 = 0x7f0705cc;

        public static final int x1449 = 0x7f0705cd;

        public static final int x150 = 0x7f0700ba;

        public static final int x1450 = 0x7f0705ce;

        public static final int x1451 = 0x7f0705cf;

        public static final int x1452 = 0x7f0705d0;

        public static final int x1453 = 0x7f0705d1;

        public static final int x1454 = 0x7f0705d2;

        public static final int x1455 = 0x7f0705d3;

        public static final int x1456 = 0x7f0705d4;

        public static final int x1457 = 0x7f0705d5;

        public static final int x1458 = 0x7f0705d6;

        public static final int x1459 = 0x7f0705d7;

        public static final int x151 = 0x7f0700bb;

        public static final int x1460 = 0x7f0705d8;

        public static final int x1461 = 0x7f0705d9;

        public static final int x1462 = 0x7f0705da;

        public static final int x1463 = 0x7f0705db;

        public static final int x1464 = 0x7f0705dc;

        public static final int x1465 = 0x7f0705dd;

        public static final int x1466 = 0x7f0705de;

        public static final int x1467 = 0x7f0705df;

        public static final int x1468 = 0x7f0705e0;

        public static final int x1469 = 0x7f0705e1;

        public static final int x152 = 0x7f0700bc;

        public static final int x1470 = 0x7f0705e2;

        public static final int x1471 = 0x7f0705e3;

        public static final int x1472 = 0x7f0705e4;

        public static final int x1473 = 0x7f0705e5;

        public static final int x1474 = 0x7f0705e6;

        public static final int x1475 = 0x7f0705e7;

        public static final int x1476 = 0x7f0705e8;

        public static final int x1477 = 0x7f0705e9;

        public static final int x1478 = 0x7f0705ea;

        public static final int x1479 = 0x7f0705eb;

        public static final int x153 = 0x7f0700bd;

        public static final int x1480 = 0x7f0705ec;

        public static final int x1481 = 0x7f0705ed;

        public static final int x1482 = 0x7f0705ee;

        public static final int x1483 = 0x7f0705ef;

        public static final int x1484 = 0x7f0705f0;

        public static final int x1485 = 0x7f0705f1;

        public static final int x1486 = 0x7f0705f2;

        public static final int x1487 = 0x7f0705f3;

        public static final int x1488 = 0x7f0705f4;

        public static final int x1489 = 0x7f0705f5;

        public static final int x154 = 0x7f0700be;

        public static final int x1490 = 0x7f0705f6;

        public static final int x1491 = 0x7f0705f7;

        public static final int x1492 = 0x7f0705f8;

        public static final int x1493 = 0x7f0705f9;

        public static final int x1494 = 0x7f0705fa;

        public static final int x1495 = 0x7f0705fb;

        public static final int x1496 = 0x7f0705fc;

        public static final int x1497 = 0x7f0705fd;

        public static final int x1498 = 0x7f0705fe;

        public static final int x1499 = 0x7f0705ff;

        public static final int x155 = 0x7f0700bf;

        public static final int x1500 = 0x7f070600;

        public static final int x1501 = 0x7f070601;

        public static final int x1502 = 0x7f070602;

        public static final int x1503 = 0x7f070603;

        public static final int x1504 = 0x7f070604;

        public static final int x1505 = 0x7f070605;

        public static final int x1506 = 0x7f070606;

        public static final int x1507 = 0x7f070607;

        public static final int x1508 = 0x7f070608;

        public static final int x1509 = 0x7f070609;

        public static final int x156 = 0x7f0700c0;

        public static final int x1510 = 0x7f07060a;

        public static final int x1511 = 0x7f07060b;

        public static final int x1512 = 0x7f07060c;

        public static final int x1513 = 0x7f07060d;

        public static final int x1514 = 0x7f07060e;

        public static final int x1515 = 0x7f07060f;

        public static final int x1516 = 0x7f070610;

        public static final int x1517 = 0x7f070611;

        public static final int x1518 = 0x7f070612;

        public static final int x1519 = 0x7f070613;

        public static final int x157 = 0x7f0700c1;

        public static final int x1520 = 0x7f070614;

        public static final int x1521 = 0x7f070615;

        public static final int x1522 = 0x7f070616;

        public static final int x1523 = 0x7f070617;

        public static final int x1524 = 0x7f070618;

        public static final int x1525 = 0x7f070619;

        public static final int x1526 = 0x7f07061a;

        public static final int x1527 = 0x7f07061b;

        public static final int x1528 = 0x7f07061c;

        public static final int x1529 = 0x7f07061d;

        public static final int x158 = 0x7f0700c2;

        public static final int x1530 = 0x7f07061e;

        public static final int x1531 = 0x7f07061f;

        public static final int x1532 = 0x7f070620;

        public static final int x1533 = 0x7f070621;

        public static final int x1534 = 0x7f070622;

        public static final int x1535 = 0x7f070623;

        public static final int x1536 = 0x7f070624;

        public static final int x159 = 0x7f0700c3;

        public static final int x14 = 0x7f070032;

        public static final int x15 = 0x7f070033;

        public static final int x16 = 0x7f070034;

        public static final int x160 = 0x7f0700c4;

        public static final int x161 = 0x7f0700c5;

        public static final int x162 = 0x7f0700c6;

        public static final int x163 = 0x7f0700c7;

        public static final int x164 = 0x7f0700c8;

        public static final int x165 = 0x7f0700c9;

        public static final int x166 = 0x7f0700ca;

        public static final int x167 = 0x7f0700cb;

        public static final int x168 = 0x7f0700cc;

        public static final int x169 = 0x7f0700cd;

        public static final int x17 = 0x7f070035;

        public static final int x170 = 0x7f0700ce;

        public static final int x171 = 0x7f0700cf;

        public static final int x172 = 0x7f0700d0;

        public static final int x173 = 0x7f0700d1;

        public static final int x174 = 0x7f0700d2;

        public static final int x175 = 0x7f0700d3;

        public static final int x176 = 0x7f0700d4;

        public static final int x177 = 0x7f0700d5;

        public static final int x178 = 0x7f0700d6;

        public static final int x179 = 0x7f0700d7;

        public static final int x18 = 0x7f070036;

        public static final int x180 = 0x7f0700d8;

        public static final int x181 = 0x7f0700d9;

        public static final int x182 = 0x7f0700da;

        public static final int x183 = 0x7f0700db;

        public static final int x184 = 0x7f0700dc;

        public static final int x185 = 0x7f0700dd;

        public static final int x186 = 0x7f0700de;

        public static final int x187 = 0x7f0700df;

        public static final int x188 = 0x7f0700e0;

        public static final int x189 = 0x7f0700e1;

        public static final int x19 = 0x7f070037;

        public static final int x190 = 0x7f0700e2;

        public static final int x191 = 0x7f0700e3;

        public static final int x192 = 0x7f0700e4;

        public static final int x193 = 0x7f0700e5;

        public static final int x194 = 0x7f0700e6;

        public static final int x195 = 0x7f0700e7;

        public static final int x196 = 0x7f0700e8;

        public static final int x197 = 0x7f0700e9;

        public static final int x198 = 0x7f0700ea;

        public static final int x199 = 0x7f0700eb;

        public static final int x2 = 0x7f070026;

        public static final int x20 = 0x7f070038;

        public static final int x200 = 0x7f0700ec;

        public static final int x201 = 0x7f0700ed;

        public static final int x202 = 0x7f0700ee;

        public static final int x203 = 0x7f0700ef;

        public static final int x204 = 0x7f0700f0;

        public static final int x205 = 0x7f0700f1;

        public static final int x206 = 0x7f0700f2;

        public static final int x207 = 0x7f0700f3;

        public static final int x208 = 0x7f0700f4;

        public static final int x209 = 0x7f0700f5;

        public static final int x21 = 0x7f070039;

        public static final int x210 = 0x7f0700f6;

        public static final int x211 = 0x7f0700f7;

        public static final int x212 = 0x7f0700f8;

        public static final int x213 = 0x7f0700f9;

        public static final int x214 = 0x7f0700fa;

        public static final int x215 = 0x7f0700fb;

        public static final int x216 = 0x7f0700fc;

        public static final int x217 = 0x7f0700fd;

        public static final int x218 = 0x7f0700fe;

        public static final int x219 = 0x7f0700ff;

        public static final int x22 = 0x7f07003a;

        public static final int x220 = 0x7f070100;

        public static final int x221 = 0x7f070101;

        public static final int x222 = 0x7f070102;

        public static final int x223 = 0x7f070103;

        public static final int x224 = 0x7f070104;

        public static final int x225 = 0x7f070105;

        public static final int x226 = 0x7f070106;

        public static final int x227 = 0x7f070107;

        public static final int x228 = 0x7f070108;

        public static final int x229 = 0x7f070109;

        public static final int x23 = 0x7f07003b;

        public static final int x230 = 0x7f07010a;

        public static final int x231 = 0x7f07010b;

        public static final int x232 = 0x7f07010c;

        public static final int x233 = 0x7f07010d;

        public static final int x234 = 0x7f07010e;

        public static final int x235 = 0x7f07010f;

        public static final int x236 = 0x7f070110;

        public static final int x237 = 0x7f070111;

        public static final int x238 = 0x7f070112;

        public static final int x239 = 0x7f070113;

        public static final int x24 = 0x7f07003c;

        public static final int x240 = 0x7f070114;

        public static final int x241 = 0x7f070115;

        public static final int x242 = 0x7f070116;

        public static final int x243 = 0x7f070117;

        public static final int x244 = 0x7f070118;

        public static final int x245 = 0x7f070119;

        public static final int x246 = 0x7f07011a;

        public static final int x247 = 0x7f07011b;

        public static final int x248 = 0x7f07011c;

        public static final int x249 = 0x7f07011d;

        public static final int x25 = 0x7f07003d;

        public static final int x250 = 0x7f07011e;

        public static final int x251 = 0x7f07011f;

        public static final int x252 = 0x7f070120;

        public static final int x253 = 0x7f070121;

        public static final int x254 = 0x7f070122;

        public static final int x255 = 0x7f070123;

        public static final int x256 = 0x7f070124;

        public static final int x257 = 0x7f070125;

        public static final int x258 = 0x7f070126;

        public static final int x259 = 0x7f070127;

        public static final int x26 = 0x7f07003e;

        public static final int x260 = 0x7f070128;

        public static final int x261 = 0x7f070129;

        public static final int x262 = 0x7f07012a;

        public static final int x263 = 0x7f07012b;

        public static final int x264 = 0x7f07012c;

        public static final int x265 = 0x7f07012d;

        public static final int x266 = 0x7f07012e;

        public static final int x267 = 0x7f07012f;

        public static final int x268 = 0x7f070130;

        public static final int x269 = 0x7f070131;

        public static final int x27 = 0x7f07003f;

        public static final int x270 = 0x7f070132;

        public static final int x271 = 0x7f070133;

        public static final int x272 = 0x7f070134;

        public static final int x273 = 0x7f070135;

        public static final int x274 = 0x7f070136;

        public static final int x275 = 0x7f070137;

        public static final int x276 = 0x7f070138;

        public static final int x277 = 0x7f070139;

        public static final int x278 = 0x7f07013a;

        public static final int x279 = 0x7f07013b;

        public static final int x28 = 0x7f070040;

        public static final int x280 = 0x7f07013c;

        public static final int x281 = 0x7f07013d;

        public static final int x282 = 0x7f07013e;

        public static final int x283 = 0x7f07013f;

        public static final int x284 = 0x7f070140;

        public static final int x285 = 0x7f070141;

        public static final int x286 = 0x7f070142;

        public static final int x287 = 0x7f070143;

        public static final int x288 = 0x7f070144;

        public static final int x289 = 0x7f070145;

        public static final int x29 = 0x7f070041;

        public static final int x290 = 0x7f070146;

        public static final int x291 = 0x7f070147;

        public static final int x292 = 0x7f070148;

        public static final int x293 = 0x7f070149;

        public static final int x294 = 0x7f07014a;

        public static final int x295 = 0x7f07014b;

        public static final int x296 = 0x7f07014c;

        public static final int x297 = 0x7f07014d;

        public static final int x298 = 0x7f07014e;

        public static final int x299 = 0x7f07014f;

        public static final int x3 = 0x7f070027;

        public static final int x30 = 0x7f070042;

        public static final int x300 = 0x7f070150;

        public static final int x301 = 0x7f070151;

        public static final int x302 = 0x7f070152;

        public static final int x303 = 0x7f070153;

        public static final int x304 = 0x7f070154;

        public static final int x305 = 0x7f070155;

        public static final int x306 = 0x7f070156;

        public static final int x307 = 0x7f070157;

        public static final int x308 = 0x7f070158;

        public static final int x309 = 0x7f070159;

        public static final int x31 = 0x7f070043;

        public static final int x310 = 0x7f07015a;

        public static final int x311 = 0x7f07015b;

        public static final int x312 = 0x7f07015c;

        public static final int x313 = 0x7f07015d;

        public static final int x314 = 0x7f07015e;

        public static final int x315 = 0x7f07015f;

        public static final int x316 = 0x7f070160;

        public static final int x317 = 0x7f070161;

        public static final int x318 = 0x7f070162;

        public static final int x319 = 0x7f070163;

        public static final int x32 = 0x7f070044;

        public static final int x320 = 0x7f070164;

        public static final int x321 = 0x7f070165;

        public static final int x322 = 0x7f070166;

        public static final int x323 = 0x7f070167;

        public static final int x324 = 0x7f070168;

        public static final int x325 = 0x7f070169;

        public static final int x326 = 0x7f07016a;

        public static final int x327 = 0x7f07016b;

        public static final int x328 = 0x7f07016c;

        public static final int x329 = 0x7f07016d;

        public static final int x33 = 0x7f070045;

        public static final int x330 = 0x7f07016e;

        public static final int x331 = 0x7f07016f;

        public static final int x332 = 0x7f070170;

        public static final int x333 = 0x7f070171;

        public static final int x334 = 0x7f070172;

        public static final int x335 = 0x7f070173;

        public static final int x336 = 0x7f070174;

        public static final int x337 = 0x7f070175;

        public static final int x338 = 0x7f070176;

        public static final int x339 = 0x7f070177;

        public static final int x34 = 0x7f070046;

        public static final int x340 = 0x7f070178;

        public static final int x341 = 0x7f070179;

        public static final int x342 = 0x7f07017a;

        public static final int x343 = 0x7f07017b;

        public static final int x344 = 0x7f07017c;

        public static final int x345 = 0x7f07017d;

        public static final int x346 = 0x7f07017e;

        public static final int x347 = 0x7f07017f;

        public static final int x348 = 0x7f070180;

        public static final int x349 = 0x7f070181;

        public static final int x35 = 0x7f070047;

        public static final int x350 = 0x7f070182;

        public static final int x351 = 0x7f070183;

        public static final int x352 = 0x7f070184;

        public static final int x353 = 0x7f070185;

        public static final int x354 = 0x7f070186;

        public static final int x355 = 0x7f070187;

        public static final int x356 = 0x7f070188;

        public static final int x357 = 0x7f070189;

        public static final int x358 = 0x7f07018a;

        public static final int x359 = 0x7f07018b;

        public static final int x36 = 0x7f070048;

        public static final int x360 = 0x7f07018c;

        public static final int x361 = 0x7f07018d;

        public static final int x362 = 0x7f07018e;

        public static final int x363 = 0x7f07018f;

        public static final int x364 = 0x7f070190;

        public static final int x365 = 0x7f070191;

        public static final int x366 = 0x7f070192;

        public static final int x367 = 0x7f070193;

        public static final int x368 = 0x7f070194;

        public static final int x369 = 0x7f070195;

        public static final int x37 = 0x7f070049;

        public static final int x370 = 0x7f070196;

        public static final int x371 = 0x7f070197;

        public static final int x372 = 0x7f070198;

        public static final int x373 = 0x7f070199;

        public static final int x374 = 0x7f07019a;

        public static final int x375 = 0x7f07019b;

        public static final int x376 = 0x7f07019c;

        public static final int x377 = 0x7f07019d;

        public static final int x378 = 0x7f07019e;

        public static final int x379 = 0x7f07019f;

        public static final int x38 = 0x7f07004a;

        public static final int x380 = 0x7f0701a0;

        public static final int x381 = 0x7f0701a1;

        public static final int x382 = 0x7f0701a2;

        public static final int x383 = 0x7f0701a3;

        public static final int x384 = 0x7f0701a4;

        public static final int x385 = 0x7f0701a5;

        public static final int x386 = 0x7f0701a6;

        public static final int x387 = 0x7f0701a7;

        public static final int x388 = 0x7f0701a8;

        public static final int x389 = 0x7f0701a9;

        public static final int x39 = 0x7f07004b;

        public static final int x390 = 0x7f0701aa;

        public static final int x391 = 0x7f0701ab;

        public static final int x392 = 0x7f0701ac;

        public static final int x393 = 0x7f0701ad;

        public static final int x394 = 0x7f0701ae;

        public static final int x395 = 0x7f0701af;

        public static final int x396 = 0x7f0701b0;

        public static final int x397 = 0x7f0701b1;

        public static final int x398 = 0x7f0701b2;

        public static final int x399 = 0x7f0701b3;

        public static final int x4 = 0x7f070028;

        public static final int x40 = 0x7f07004c;

        public static final int x400 = 0x7f0701b4;

        public static final int x401 = 0x7f0701b5;

        public static final int x402 = 0x7f0701b6;

        public static final int x403 = 0x7f0701b7;

        public static final int x404 = 0x7f0701b8;

        public static final int x405 = 0x7f0701b9;

        public static final int x406 = 0x7f0701ba;

        public static final int x407 = 0x7f0701bb;

        public static final int x408 = 0x7f0701bc;

        public static final int x409 = 0x7f0701bd;

        public static final int x41 = 0x7f07004d;

        public static final int x410 = 0x7f0701be;

        public static final int x411 = 0x7f0701bf;

        public static final int x412 = 0x7f0701c0;

        public static final int x413 = 0x7f0701c1;

        public static final int x414 = 0x7f0701c2;

        public static final int x415 = 0x7f0701c3;

        public static final int x416 = 0x7f0701c4;

        public static final int x417 = 0x7f0701c5;

        public static final int x418 = 0x7f0701c6;

        public static final int x419 = 0x7f0701c7;

        public static final int x42 = 0x7f07004e;

        public static final int x420 = 0x7f0701c8;

        public static final int x421 = 0x7f0701c9;

        public static final int x422 = 0x7f0701ca;

        public static final int x423 = 0x7f0701cb;

        public static final int x424 = 0x7f0701cc;

        public static final int x425 = 0x7f0701cd;

        public static final int x426 = 0x7f0701ce;

        public static final int x427 = 0x7f0701cf;

        public static final int x428 = 0x7f0701d0;

        public static final int x429 = 0x7f0701d1;

        public static final int x43 = 0x7f07004f;

        public static final int x430 = 0x7f0701d2;

        public static final int x431 = 0x7f0701d3;

        public static final int x432 = 0x7f0701d4;

        public static final int x433 = 0x7f0701d5;

        public static final int x434 = 0x7f0701d6;

        public static final int x435 = 0x7f0701d7;
        public static final int y3 = 2131166760;
        public static final int y4 = 2131166761;
        public static final int y19 = 2131166776;
        public static final int y20 = 2131166777;
        public static final int y21 = 2131166778;
        public static final int y22 = 2131166779;
        public static final int y23 = 2131166780;
        public static final int y24 = 2131166781;
        public static final int y25 = 2131166782;
        public static final int y26 = 2131166783;
        public static final int y27 = 2131166784;
        public static final int y28 = 2131166785;
        public static final int y29 = 2131166786;
        public static final int y30 = 2131166787;
        public static final int y31 = 2131166788;
        public static final int y32 = 2131166789;
        public static final int y33 = 2131166790;
        public static final int y34 = 2131166791;
        public static final int y35 = 2131166792;
        public static final int y36 = 2131166793;
        public static final int y37 = 2131166794;
        public static final int y38 = 2131166795;
        public static final int y39 = 2131166796;
        public static final int y40 = 2131166797;
        public static final int y41 = 2131166798;
        public static final int y42 = 2131166799;
        public static final int y43 = 2131166800;
        public static final int y44 = 2131166801;
        public static final int y45 = 2131166802;
        public static final int y46 = 2131166803;
        public static final int y47 = 2131166804;
        public static final int y185 = 2131166942;
        public static final int y186 = 2131166943;
        public static final int y187 = 2131166944;
        public static final int y188 = 2131166945;
        public static final int y189 = 2131166946;
        public static final int y190 = 2131166947;
        public static final int y191 = 2131166948;
        public static final int y192 = 2131166949;
        public static final int y193 = 2131166950;
        public static final int y194 = 2131166951;
        public static final int y195 = 2131166952;
        public static final int y196 = 2131166953;
        public static final int y197 = 2131166954;
        public static final int y198 = 2131166955;
        public static final int y199 = 2131166956;
        public static final int y200 = 2131166957;
        public static final int y201 = 2131166958;
        public static final int y202 = 2131166959;
        public static final int y203 = 2131166960;
        public static final int y204 = 2131166961;
        public static final int y205 = 2131166962;
        public static final int y206 = 2131166963;
        public static final int y207 = 2131166964;
        public static final int y208 = 2131166965;
        public static final int y209 = 2131166966;
        public static final int y210 = 2131166967;
        public static final int y211 = 2131166968;
        public static final int y212 = 2131166969;
        public static final int y213 = 2131166970;
        public static final int y214 = 2131166971;
        public static final int y215 = 2131166972;
        public static final int y216 = 2131166973;
        public static final int y217 = 2131166974;
        public static final int y218 = 2131166975;
        public static final int y219 = 2131166976;
        public static final int y220 = 2131166977;
        public static final int y221 = 2131166978;
        public static final int y222 = 2131166979;
        public static final int y223 = 2131166980;
        public static final int y224 = 2131166981;
        public static final int y225 = 2131166982;
        public static final int y226 = 2131166983;
        public static final int y227 = 2131166984;
        public static final int y228 = 2131166985;
        public static final int y229 = 2131166986;
        public static final int y230 = 2131166987;
        public static final int y231 = 2131166988;
        public static final int y232 = 2131166989;
        public static final int y233 = 2131166990;
        public static final int y234 = 2131166991;
        public static final int y235 = 2131166992;
        public static final int y236 = 2131166993;
        public static final int y237 = 2131166994;
        public static final int y238 = 2131166995;
        public static final int y239 = 2131166996;
        public static final int y240 = 2131166997;
        public static final int y241 = 2131166998;
        public static final int y242 = 2131166999;
        public static final int y243 = 2131167000;
        public static final int y244 = 2131167001;
        public static final int y245 = 2131167002;
        public static final int y246 = 2131167003;
        public static final int y247 = 2131167004;
        public static final int y248 = 2131167005;
        public static final int y249 = 2131167006;
        public static final int y250 = 2131167007;
        public static final int y251 = 2131167008;
        public static final int y252 = 2131167009;
        public static final int y253 = 2131167010;
        public static final int y254 = 2131167011;
        public static final int y255 = 2131167012;
        public static final int y256 = 2131167013;
        public static final int y257 = 2131167014;
        public static final int y258 = 2131167015;
        public static final int y259 = 2131167016;
        public static final int y260 = 2131167017;
        public static final int y261 = 2131167018;
        public static final int y262 = 2131167019;
        public static final int y263 = 2131167020;
        public static final int y264 = 2131167021;
        public static final int y265 = 2131167022;
        public static final int y266 = 2131167023;
        public static final int y267 = 2131167024;
        public static final int y268 = 2131167025;
        public static final int y269 = 2131167026;
        public static final int y270 = 2131167027;
        public static final int y271 = 2131167028;
        public static final int y272 = 2131167029;
        public static final int y273 = 2131167030;
        public static final int y274 = 2131167031;
        public static final int y275 = 2131167032;
        public static final int y276 = 2131167033;
        public static final int y277 = 2131167034;
        public static final int y278 = 2131167035;
        public static final int y279 = 2131167036;
        public static final int y280 = 2131167037;
        public static final int y281 = 2131167038;
        public static final int y282 = 2131167039;
        public static final int y283 = 2131167040;
        public static final int y284 = 2131167041;
        public static final int y285 = 2131167042;
        public static final int y286 = 2131167043;
        public static final int y287 = 2131167044;
        public static final int y288 = 2131167045;
        public static final int y289 = 2131167046;
        public static final int y290 = 2131167047;
        public static final int y291 = 2131167048;
        public static final int y292 = 2131167049;
        public static final int y293 = 2131167050;
        public static final int y294 = 2131167051;
        public static final int y295 = 2131167052;
        public static final int y296 = 2131167053;
        public static final int y297 = 2131167054;
        public static final int y298 = 2131167055;
        public static final int y299 = 2131167056;
        public static final int y300 = 2131167057;
        public static final int y301 = 2131167058;
        public static final int y302 = 2131167059;
        public static final int y303 = 2131167060;
        public static final int y304 = 2131167061;
        public static final int y305 = 2131167062;
        public static final int y306 = 2131167063;
        public static final int y307 = 2131167064;
        public static final int y308 = 2131167065;
        public static final int y309 = 2131167066;
        public static final int y310 = 2131167067;
        public static final int y311 = 2131167068;
        public static final int y312 = 2131167069;
        public static final int y313 = 2131167070;
        public static final int y314 = 2131167071;
        public static final int y315 = 2131167072;
        public static final int y316 = 2131167073;
        public static final int y317 = 2131167074;
        public static final int y318 = 2131167075;
        public static final int y319 = 2131167076;
        public static final int y320 = 2131167077;
        public static final int y321 = 2131167078;
        public static final int y322 = 2131167079;
        public static final int y323 = 2131167080;
        public static final int y324 = 2131167081;
        public static final int y325 = 2131167082;
        public static final int y326 = 2131167083;
        public static final int y327 = 2131167084;
        public static final int y328 = 2131167085;
        public static final int y329 = 2131167086;
        public static final int y330 = 2131167087;
        public static final int y331 = 2131167088;
        public static final int y332 = 2131167089;
        public static final int y333 = 2131167090;
        public static final int y334 = 2131167091;
        public static final int y335 = 2131167092;
        public static final int y336 = 2131167093;
        public static final int y337 = 2131167094;
        public static final int y338 = 2131167095;
        public static final int y339 = 2131167096;
        public static final int y340 = 2131167097;
        public static final int y341 = 2131167098;
        public static final int y342 = 2131167099;
        public static final int y343 = 2131167100;
        public static final int y344 = 2131167101;
        public static final int y345 = 2131167102;
        public static final int y346 = 2131167103;
        public static final int y347 = 2131167104;
        public static final int y348 = 2131167105;
        public static final int y349 = 2131167106;
        public static final int y350 = 2131167107;
        public static final int y351 = 2131167108;
        public static final int y352 = 2131167109;
        public static final int y353 = 2131167110;
        public static final int y354 = 2131167111;
        public static final int y355 = 2131167112;
        public static final int y356 = 2131167113;
        public static final int y357 = 2131167114;
        public static final int y358 = 2131167115;
        public static final int y359 = 2131167116;
        public static final int y360 = 2131167117;
        public static final int y361 = 2131167118;
        public static final int y362 = 2131167119;
        public static final int y363 = 2131167120;
        public static final int y364 = 2131167121;
        public static final int y365 = 2131167122;
        public static final int y366 = 2131167123;
        public static final int y367 = 2131167124;
        public static final int y368 = 2131167125;
        public static final int y369 = 2131167126;
        public static final int y370 = 2131167127;
        public static final int y371 = 2131167128;
        public static final int y372 = 2131167129;
        public static final int y373 = 2131167130;
        public static final int y374 = 2131167131;
        public static final int y375 = 2131167132;
        public static final int y376 = 2131167133;
        public static final int y377 = 2131167134;
        public static final int y378 = 2131167135;
        public static final int y379 = 2131167136;
        public static final int y380 = 2131167137;
        public static final int y381 = 2131167138;
        public static final int y382 = 2131167139;
        public static final int y383 = 2131167140;
        public static final int y384 = 2131167141;
        public static final int y385 = 2131167142;
        public static final int y386 = 2131167143;
        public static final int y387 = 2131167144;
        public static final int y388 = 2131167145;
        public static final int y389 = 2131167146;
        public static final int y390 = 2131167147;
        public static final int y391 = 2131167148;
        public static final int y392 = 2131167149;
        public static final int y393 = 2131167150;
        public static final int y394 = 2131167151;
        public static final int y395 = 2131167152;
        public static final int y396 = 2131167153;
        public static final int y397 = 2131167154;
        public static final int y398 = 2131167155;
        public static final int y399 = 2131167156;
        public static final int y400 = 2131167157;
        public static final int y401 = 2131167158;
        public static final int y402 = 2131167159;
        public static final int y403 = 2131167160;
        public static final int y404 = 2131167161;
        public static final int y405 = 2131167162;
        public static final int y406 = 2131167163;
        public static final int y407 = 2131167164;
        public static final int y408 = 2131167165;
        public static final int y409 = 2131167166;
        public static final int y410 = 2131167167;
        public static final int y411 = 2131167168;
        public static final int y412 = 2131167169;
        public static final int y413 = 2131167170;
        public static final int y414 = 2131167171;
        public static final int y415 = 2131167172;
        public static final int y416 = 2131167173;
        public static final int y417 = 2131167174;
        public static final int y418 = 2131167175;
        public static final int y419 = 2131167176;
        public static final int y420 = 2131167177;
        public static final int y421 = 2131167178;
        public static final int y422 = 2131167179;
        public static final int y423 = 2131167180;
        public static final int y424 = 2131167181;
        public static final int y425 = 2131167182;
        public static final int y426 = 2131167183;
        public static final int y427 = 2131167184;
        public static final int y428 = 2131167185;
        public static final int y429 = 2131167186;
        public static final int y430 = 2131167187;
        public static final int y431 = 2131167188;
        public static final int y432 = 2131167189;
        public static final int y433 = 2131167190;
        public static final int y434 = 2131167191;
        public static final int y435 = 2131167192;
        public static final int y436 = 2131167193;
        public static final int y437 = 2131167194;
        public static final int y438 = 2131167195;
        public static final int y439 = 2131167196;
        public static final int y440 = 2131167197;
        public static final int y441 = 2131167198;
        public static final int y442 = 2131167199;
        public static final int y443 = 2131167200;
        public static final int y444 = 2131167201;
        public static final int y445 = 2131167202;
        public static final int y446 = 2131167203;
        public static final int y447 = 2131167204;
        public static final int y448 = 2131167205;
        public static final int y449 = 2131167206;
        public static final int y450 = 2131167207;
        public static final int y451 = 2131167208;
        public static final int y452 = 2131167209;
        public static final int y453 = 2131167210;
        public static final int y454 = 2131167211;
        public static final int y455 = 2131167212;
        public static final int y456 = 2131167213;
        public static final int y457 = 2131167214;
        public static final int y458 = 2131167215;
        public static final int y459 = 2131167216;
        public static final int y460 = 2131167217;
        public static final int y461 = 2131167218;
        public static final int y462 = 2131167219;
        public static final int y463 = 2131167220;
        public static final int y464 = 2131167221;
        public static final int y465 = 2131167222;
        public static final int y466 = 2131167223;
        public static final int y467 = 2131167224;
        public static final int y468 = 2131167225;
        public static final int y469 = 2131167226;
        public static final int y470 = 2131167227;
        public static final int y471 = 2131167228;
        public static final int y472 = 2131167229;
        public static final int y473 = 2131167230;
        public static final int y474 = 2131167231;
        public static final int y475 = 2131167232;
        public static final int y476 = 2131167233;
        public static final int y1846 = 2131168603;
        public static final int y1847 = 2131168604;
        public static final int y1848 = 2131168605;
        public static final int y1849 = 2131168606;
        public static final int y1850 = 2131168607;
        public static final int y1851 = 2131168608;
        public static final int y1852 = 2131168609;
        public static final int y1853 = 2131168610;
        public static final int y1854 = 2131168611;
        public static final int y1855 = 2131168612;
        public static final int y1856 = 2131168613;
        public static final int y1857 = 2131168614;
        public static final int y1858 = 2131168615;
        public static final int y1859 = 2131168616;
        public static final int y1860 = 2131168617;
        public static final int y1861 = 2131168618;
        public static final int y1862 = 2131168619;
        public static final int y1863 = 2131168620;
        public static final int y1864 = 2131168621;
        public static final int y1865 = 2131168622;
        public static final int y1866 = 2131168623;
        public static final int y1867 = 2131168624;
        public static final int y1868 = 2131168625;
        public static final int y1869 = 2131168626;
        public static final int y1870 = 2131168627;
        public static final int y1871 = 2131168628;
        public static final int y1872 = 2131168629;
        public static final int y1873 = 2131168630;
        public static final int y1874 = 2131168631;
        public static final int y1875 = 2131168632;
        public static final int y1876 = 2131168633;
        public static final int y1877 = 2131168634;
        public static final int y1878 = 2131168635;
        public static final int y1879 = 2131168636;
        public static final int y1880 = 2131168637;
        public static final int y1881 = 2131168638;
        public static final int y1882 = 2131168639;
        public static final int y1883 = 2131168640;
        public static final int y1884 = 2131168641;
        public static final int y1885 = 2131168642;
        public static final int y1886 = 2131168643;
        public static final int y1887 = 2131168644;
        public static final int y1888 = 2131168645;
        public static final int y1889 = 2131168646;
        public static final int y1890 = 2131168647;
        public static final int y1891 = 2131168648;
        public static final int y1892 = 2131168649;
        public static final int y1893 = 2131168650;
        public static final int y1894 = 2131168651;
        public static final int y1895 = 2131168652;
        public static final int y1896 = 2131168653;
        public static final int y1897 = 2131168654;
        public static final int y1898 = 2131168655;
        public static final int y1899 = 2131168656;
        public static final int y1900 = 2131168657;
        public static final int y1901 = 2131168658;
        public static final int y1902 = 2131168659;
        public static final int y1903 = 2131168660;
        public static final int y1904 = 2131168661;
        public static final int y1905 = 2131168662;
        public static final int y1906 = 2131168663;
        public static final int y1907 = 2131168664;
        public static final int y1908 = 2131168665;
        public static final int y1909 = 2131168666;
        public static final int y1910 = 2131168667;
        public static final int y1911 = 2131168668;
        public static final int y1912 = 2131168669;
        public static final int y1913 = 2131168670;
        public static final int y1914 = 2131168671;
        public static final int y1915 = 2131168672;
        public static final int y1916 = 2131168673;
        public static final int y1917 = 2131168674;
        public static final int y1918 = 2131168675;
        public static final int y1919 = 2131168676;
        public static final int y1920 = 2131168677;
        public static final int y1921 = 2131168678;
        public static final int y1922 = 2131168679;
        public static final int y1923 = 2131168680;
        public static final int y1924 = 2131168681;
        public static final int y1925 = 2131168682;
        public static final int y1926 = 2131168683;
        public static final int y1927 = 2131168684;
        public static final int y1928 = 2131168685;
        public static final int y1929 = 2131168686;
        public static final int y1930 = 2131168687;
        public static final int y1931 = 2131168688;
        public static final int y1932 = 2131168689;
        public static final int y1933 = 2131168690;
        public static final int y1934 = 2131168691;
        public static final int y1935 = 2131168692;
        public static final int y1936 = 2131168693;
        public static final int y1937 = 2131168694;
        public static final int y1938 = 2131168695;
        public static final int y1939 = 2131168696;
        public static final int y1940 = 2131168697;
        public static final int y1941 = 2131168698;
        public static final int y1942 = 2131168699;
        public static final int y1943 = 2131168700;
        public static final int y1944 = 2131168701;
        public static final int y1945 = 2131168702;
        public static final int y1946 = 2131168703;
        public static final int y1947 = 2131168704;
        public static final int y1948 = 2131168705;
        public static final int y1949 = 2131168706;
        public static final int y1950 = 2131168707;
        public static final int y1951 = 2131168708;
        public static final int y1952 = 2131168709;
        public static final int y1953 = 2131168710;
        public static final int y1954 = 2131168711;
        public static final int y1955 = 2131168712;
        public static final int y1956 = 2131168713;
        public static final int y1957 = 2131168714;
        public static final int y1958 = 2131168715;
        public static final int y1959 = 2131168716;
        public static final int y1960 = 2131168717;
        public static final int y1961 = 2131168718;
        public static final int y1962 = 2131168719;
        public static final int y1963 = 2131168720;
        public static final int y1964 = 2131168721;
        public static final int y1965 = 2131168722;
        public static final int y1966 = 2131168723;
        public static final int y1967 = 2131168724;
        public static final int y1968 = 2131168725;
        public static final int y1969 = 2131168726;
        public static final int y1970 = 2131168727;
        public static final int y1971 = 2131168728;
        public static final int y1972 = 2131168729;
        public static final int y1973 = 2131168730;
        public static final int y1974 = 2131168731;
        public static final int y1975 = 2131168732;
        public static final int y1976 = 2131168733;
        public static final int y1977 = 2131168734;
        public static final int y1978 = 2131168735;
        public static final int y1979 = 2131168736;
        public static final int y1980 = 2131168737;
        public static final int y1981 = 2131168738;
        public static final int y1982 = 2131168739;
        public static final int y1983 = 2131168740;
        public static final int y1984 = 2131168741;
        public static final int y1985 = 2131168742;
        public static final int y1986 = 2131168743;
        public static final int y1987 = 2131168744;
        public static final int y1988 = 2131168745;
        public static final int y1989 = 2131168746;
        public static final int y1990 = 2131168747;
        public static final int y1991 = 2131168748;
        public static final int y1992 = 2131168749;
        public static final int y1993 = 2131168750;
        public static final int y1994 = 2131168751;
        public static final int y1995 = 2131168752;
        public static final int y1996 = 2131168753;
        public static final int y1997 = 2131168754;
        public static final int y1998 = 2131168755;
        public static final int y1999 = 2131168756;
        public static final int y2000 = 2131168757;
        public static final int y2001 = 2131168758;
        public static final int y2002 = 2131168759;
        public static final int y2003 = 2131168760;
        public static final int y2004 = 2131168761;
        public static final int y2005 = 2131168762;
        public static final int y2006 = 2131168763;
        public static final int y2007 = 2131168764;
        public static final int y2008 = 2131168765;
        public static final int y2009 = 2131168766;
        public static final int y2010 = 2131168767;
        public static final int y2011 = 2131168768;
        public static final int y2012 = 2131168769;
        public static final int y2013 = 2131168770;
        public static final int y2014 = 2131168771;
        public static final int y2015 = 2131168772;
        public static final int y2016 = 2131168773;
        public static final int y2017 = 2131168774;
        public static final int y2018 = 2131168775;
        public static final int y2019 = 2131168776;
        public static final int y2020 = 2131168777;
        public static final int y2021 = 2131168778;
        public static final int y2022 = 2131168779;
        public static final int y2023 = 2131168780;
        public static final int y2024 = 2131168781;
        public static final int y2025 = 2131168782;
        public static final int y2026 = 2131168783;
        public static final int y2027 = 2131168784;
        public static final int y2028 = 2131168785;
        public static final int y2029 = 2131168786;
        public static final int y2030 = 2131168787;
        public static final int y2031 = 2131168788;
        public static final int y2032 = 2131168789;
        public static final int y2033 = 2131168790;
        public static final int y2034 = 2131168791;
        public static final int y2035 = 2131168792;
        public static final int y2036 = 2131168793;
        public static final int y2037 = 2131168794;
        public static final int y2038 = 2131168795;
        public static final int y2039 = 2131168796;
        public static final int y2040 = 2131168797;
        public static final int y2041 = 2131168798;
        public static final int y2042 = 2131168799;
        public static final int y2043 = 2131168800;
        public static final int y2044 = 2131168801;
        public static final int y2045 = 2131168802;
        public static final int y2046 = 2131168803;
        public static final int y2047 = 2131168804;
        public static final int y2048 = 2131168805;
        public static final int y2 = 2131166759;
        public static final int y963 = 2131167720;
        public static final int y964 = 2131167721;
        public static final int y965 = 2131167722;
        public static final int y966 = 2131167723;
        public static final int y967 = 2131167724;
        public static final int y968 = 2131167725;
        public static final int y969 = 2131167726;
        public static final int y97 = 2131166854;
        public static final int y970 = 2131167727;
        public static final int y971 = 2131167728;
        public static final int y972 = 2131167729;
        public static final int y973 = 2131167730;
        public static final int y974 = 2131167731;
        public static final int y975 = 2131167732;
        public static final int y976 = 2131167733;
        public static final int y977 = 2131167734;
        public static final int y978 = 2131167735;
        public static final int y979 = 2131167736;
        public static final int y98 = 2131166855;
        public static final int y980 = 2131167737;
        public static final int y981 = 2131167738;
        public static final int y982 = 2131167739;
        public static final int y983 = 2131167740;
        public static final int y984 = 2131167741;
        public static final int y985 = 2131167742;
        public static final int y986 = 2131167743;
        public static final int y987 = 2131167744;
        public static final int y988 = 2131167745;
        public static final int y989 = 2131167746;
        public static final int y99 = 2131166856;
        public static final int y990 = 2131167747;
        public static final int y991 = 2131167748;
        public static final int y992 = 2131167749;
        public static final int y993 = 2131167750;
        public static final int y994 = 2131167751;
        public static final int y995 = 2131167752;
        public static final int y996 = 2131167753;
        public static final int y997 = 2131167754;
        public static final int y998 = 2131167755;
        public static final int y999 = 2131167756;
        public static final int zero = 2131165201;
	}
    public static final class id {
        public static final int about_text = 2131230849;
        public static final int action_settings = 2131230996;
        public static final int appname = 2131230888;
        public static final int arrow = 2131230942;
        public static final int auto_focus = 2131230720;
        public static final int back = 2131230979;
        public static final int backimage = 2131230740;
        public static final int btn_back = 2131230993;
        public static final int btn_cancel = 2131230820;
        public static final int btn_cancel_scan = 2131230794;
        public static final int btn_confirm = 2131230825;
        public static final int btn_next = 2131230994;
        public static final int btn_ok = 2131230818;
        public static final int button = 2131230795;
        public static final int cancel = 2131230748;
        public static final int classify_name = 2131230967;
        public static final int classtitle = 2131230896;
        public static final int company_name = 2131230927;
        public static final int content = 2131230747;
        public static final int content_view = 2131230947;
        public static final int copyright = 2131230735;
        public static final int copyrighttext = 2131230736;
        public static final int decode = 2131230721;
        public static final int decode_failed = 2131230722;
        public static final int decode_succeeded = 2131230723;
        public static final int delete = 2131230976;
        public static final int delete_action = 2131230885;
        public static final int description = 2131230944;
        public static final int detail_aboutapp = 2131230850;
        public static final int detail_appname = 2131230830;
        public static final int detail_btn = 2131230837;
        public static final int detail_creator = 2131230841;
        public static final int detail_download = 2131230836;
        public static final int detail_filesize = 2131230845;
        public static final int detail_gridview = 2131230851;
        public static final int detail_icon = 2131230829;
        public static final int detail_information = 2131230828;
        public static final int detail_introduce = 2131230848;
        public static final int detail_lastest_time = 2131230843;
        public static final int detail_name = 2131230827;
        public static final int detail_star01 = 2131230831;
        public static final int detail_star02 = 2131230832;
        public static final int detail_star03 = 2131230833;
        public static final int detail_star04 = 2131230834;
        public static final int detail_star05 = 2131230835;
        public static final int detail_times = 2131230846;
        public static final int detail_type = 2131230842;
        public static final int detail_version = 2131230844;
        public static final int detail_whole = 2131230839;
        public static final int dialog_detail_avg_resume = 2131230853;
        public static final int download_infomation = 2131230882;
        public static final int download_list = 2131230751;
        public static final int download_list_item_apkname = 2131230876;
        public static final int download_list_item_download = 2131230884;
        public static final int download_list_item_downloadtime = 2131230883;
        public static final int download_list_item_image = 2131230874;
        public static final int download_list_item_left = 2131230875;
        public static final int download_list_item_size = 2131230877;
        public static final int download_list_item_type = 2131230878;
        public static final int download_pad_version = 2131230879;
        public static final int download_queue = 2131230934;
        public static final int download_robot_version = 2131230880;
        public static final int download_text = 2131230935;
        public static final int download_top_bar = 2131230749;
        public static final int download_version_status = 2131230881;
        public static final int encode_failed = 2131230724;
        public static final int encode_succeeded = 2131230725;
        public static final int et_wifi_name = 2131230987;
        public static final int et_wifi_pas = 2131230989;
        public static final int grade = 2131230852;
        public static final int grade_btn = 2131230838;
        public static final int gridview = 2131230900;
        public static final int gridview_download = 2131230897;
        public static final int group = 2131230767;
        public static final int head_view = 2131230948;
        public static final int holder = 2131230975;
        public static final int home_no_wifi = 2131230757;
        public static final int home_whole = 2131230755;
        public static final int icon = 2131230887;
        public static final int image = 2131230796;
        public static final int image_bg = 2131230821;
        public static final int imageview1 = 2131230734;
        public static final int img_loading = 2131230986;
        public static final int inc_loading_view = 2131230756;
        public static final int information = 2131230886;
        public static final int install = 2131230939;
        public static final int install_text = 2131230940;
        public static final int item_name = 2131230898;
        public static final int iv_app_icon = 2131230910;
        public static final int iv_confirm_icon = 2131230823;
        public static final int iv_prompt = 2131230992;
        public static final int iv_start_weibo = 2131230745;
        public static final int jet = 2131230733;
        public static final int launch_product_query = 2131230726;
        public static final int layout_confirm = 2131230822;
        public static final int line = 2131230758;
        public static final int line01 = 2131230930;
        public static final int line02 = 2131230933;
        public static final int line03 = 2131230936;
        public static final int line04 = 2131230938;
        public static final int linearLayout1 = 2131230765;
        public static final int linearlayout = 2131230797;
        public static final int ll = 2131230738;
        public static final int ll_01 = 2131230766;
        public static final int ll_button_layout = 2131230817;
        public static final int ll_dele = 2131230920;
        public static final int ll_item = 2131230909;
        public static final int ll_listv = 2131230752;
        public static final int ll_more_item = 2131230968;
        public static final int ll_search_item = 2131230963;
        public static final int ll_state = 2131230952;
        public static final int ll_top_layout = 2131230812;
        public static final int loading_icon = 2131230901;
        public static final int loadmore_view = 2131230903;
        public static final int loadstate_iv = 2131230906;
        public static final int loadstate_tv = 2131230905;
        public static final int login_btn = 2131230763;
        public static final int main_list = 2131230804;
        public static final int manager_text = 2131230929;
        public static final int more = 2131230899;
        public static final int more_gridview = 2131230759;
        public static final int more_list_icon = 2131230970;
        public static final int no_wifi_btn = 2131230924;
        public static final int no_wifi_btn_txt = 2131230925;
        public static final int no_wifi_layout = 2131230922;
        public static final int no_wifi_text = 2131230777;
        public static final int no_wifi_top = 2131230923;
        public static final int notification = 2131230737;
        public static final int num = 2131230969;
        public static final int other = 2131230847;
        public static final int other_text = 2131230937;
        public static final int pad_version = 2131230915;
        public static final int pad_version_txt = 2131230914;
        public static final int password = 2131230761;
        public static final int pay_btn = 2131230928;
        public static final int pay_money = 2131230857;
        public static final int pay_money_txt = 2131230858;
        public static final int pay_pwd = 2131230859;
        public static final int pay_pwd_edit = 2131230861;
        public static final int pay_pwd_text = 2131230860;
        public static final int pay_title = 2131230856;
        public static final int preview_view = 2131230791;
        public static final int product_name = 2131230926;
        public static final int progressBar = 2131230907;
        public static final int progress_bar = 2131230943;
        public static final int progress_txt = 2131230983;
        public static final int pull_icon = 2131230949;
        public static final int pull_to_refresh_down = 2131230750;
        public static final int pull_to_refresh_head = 2131230941;
        public static final int pull_to_refresh_loadmore_text = 2131230902;
        public static final int pullup_icon = 2131230904;
        public static final int quit = 2131230727;
        public static final int radio_button1 = 2131230768;
        public static final int radio_button2 = 2131230769;
        public static final int radio_button3 = 2131230770;
        public static final int radio_button4 = 2131230771;
        public static final int refresh_view = 2131230946;
        public static final int refreshing_icon = 2131230950;
        public static final int regist = 2131230764;
        public static final int regist_email = 2131230783;
        public static final int regist_password = 2131230779;
        public static final int regist_pay_password = 2131230788;
        public static final int regist_pay_repassword = 2131230789;
        public static final int regist_pay_top_bar = 2131230785;
        public static final int regist_pay_username = 2131230786;
        public static final int regist_pay_username_password = 2131230787;
        public static final int regist_repassword = 2131230781;
        public static final int regist_username = 2131230778;
        public static final int register_btn = 2131230784;
        public static final int register_pay_btn = 2131230790;
        public static final int register_switch_btn = 2131230780;
        public static final int register_switch_btn_02 = 2131230782;
        public static final int restart_preview = 2131230728;
        public static final int result_gridView = 2131230801;
        public static final int result_no = 2131230802;
        public static final int result_text = 2131230799;
        public static final int resume_btn = 2131230854;
        public static final int resume_dialog_cancel = 2131230863;
        public static final int resume_dialog_name = 2131230872;
        public static final int resume_dialog_star01 = 2131230866;
        public static final int resume_dialog_star02 = 2131230867;
        public static final int resume_dialog_star03 = 2131230868;
        public static final int resume_dialog_star04 = 2131230869;
        public static final int resume_dialog_star05 = 2131230870;
        public static final int resume_dialog_submit = 2131230864;
        public static final int resume_dialog_text = 2131230873;
        public static final int resume_list = 2131230855;
        public static final int resume_name = 2131230955;
        public static final int resume_star01 = 2131230957;
        public static final int resume_star02 = 2131230958;
        public static final int resume_star03 = 2131230959;
        public static final int resume_star04 = 2131230960;
        public static final int resume_star05 = 2131230961;
        public static final int resume_text = 2131230962;
        public static final int resume_time = 2131230956;
        public static final int return_scan_result = 2131230729;
        public static final int robot_version = 2131230917;
        public static final int robot_version_txt = 2131230916;
        public static final int scroll = 2131230826;
        public static final int searchBtn = 2131230744;
        public static final int search_book_contents_failed = 2131230730;
        public static final int search_book_contents_succeeded = 2131230731;
        public static final int search_icon = 2131230964;
        public static final int search_name = 2131230965;
        public static final int search_text = 2131230798;
        public static final int search_text_only = 2131230800;
        public static final int search_type = 2131230966;
        public static final int seq_loading_view = 2131230805;
        public static final int seq_no_wifi = 2131230806;
        public static final int seq_whole = 2131230803;
        public static final int sequence_more_details = 2131230972;
        public static final int sequence_more_download = 2131230973;
        public static final int sequence_more_name = 2131230971;
        public static final int sm_item = 2131230908;
        public static final int star01 = 2131230889;
        public static final int star02 = 2131230890;
        public static final int star03 = 2131230891;
        public static final int star04 = 2131230892;
        public static final int star05 = 2131230893;
        public static final int star06 = 2131230894;
        public static final int star07 = 2131230895;
        public static final int star_text = 2131230871;
        public static final int stars = 2131230865;
        public static final int state_iv = 2131230951;
        public static final int state_tv = 2131230953;
        public static final int submit_pay = 2131230862;
        public static final int sun = 2131230732;
        public static final int switch_btn = 2131230762;
        public static final int tab_widget_content = 2131230978;
        public static final int tab_widget_icon = 2131230977;
        public static final int textView = 2131230793;
        public static final int text_detail = 2131230840;
        public static final int title = 2131230746;
        public static final int titleTxt = 2131230741;
        public static final int titlecon = 2131230739;
        public static final int top_bar = 2131230754;
        public static final int top_bar_icon = 2131230742;
        public static final int top_bar_robot_type = 2131230981;
        public static final int top_bar_title = 2131230980;
        public static final int tv_01 = 2131230772;
        public static final int tv_02 = 2131230773;
        public static final int tv_03 = 2131230774;
        public static final int tv_04 = 2131230775;
        public static final int tv_apkname = 2131230911;
        public static final int tv_confirm_content = 2131230824;
        public static final int tv_del = 2131230921;
        public static final int tv_down_statue = 2131230919;
        public static final int tv_downloadtime = 2131230918;
        public static final int tv_ecent_update = 2131230954;
        public static final int tv_filesize = 2131230912;
        public static final int tv_load = 2131230995;
        public static final int tv_message = 2131230815;
        public static final int tv_prompt = 2131230991;
        public static final int tv_title = 2131230814;
        public static final int tv_types = 2131230913;
        public static final int tv_vcode = 2131230776;
        public static final int tv_wifi_name = 2131230988;
        public static final int tv_wifi_pas = 2131230990;
        public static final int txt_empty_tip = 2131230985;
        public static final int txtitle = 2131230743;
        public static final int up = 2131230931;
        public static final int up_text = 2131230932;
        public static final int update_progress = 2131230982;
        public static final int update_text = 2131230984;
        public static final int updated_at = 2131230945;
        public static final int username = 2131230760;
        public static final int v_dot0 = 2131230808;
        public static final int v_dot1 = 2131230809;
        public static final int v_dot2 = 2131230810;
        public static final int v_dot3 = 2131230811;
        public static final int view_content = 2131230974;
        public static final int viewfinder_view = 2131230792;
        public static final int viewpager = 2131230753;
        public static final int vp = 2131230807;
        public static final int vw_divider = 2131230819;
        public static final int vw_keep_divider = 2131230813;
        public static final int vw_ver_divider = 2131230816;
    }
    public static final class drawable {
        public static final int action_del_nor = 2130837504;
        public static final int action_del_pre = 2130837505;
        public static final int actionsheet_bottom_normal = 2130837506;
        public static final int actionsheet_bottom_pressed = 2130837507;
        public static final int actionsheet_bottom_selector = 2130837508;
        public static final int actionsheet_single_normal = 2130837509;
        public static final int actionsheet_single_pressed = 2130837510;
        public static final int actionsheet_single_selector = 2130837511;
        public static final int actionsheet_top_normal = 2130837512;
        public static final int actionsheet_top_pressed = 2130837513;
        public static final int actionsheet_top_selector = 2130837514;
        public static final int appstore = 2130837515;
        public static final int arrow = 2130837516;
        public static final int back_button_xml = 2130837517;
        public static final int back_normal = 2130837518;
        public static final int back_pressed = 2130837519;
        public static final int bg_bfbfbf = 2130837520;
        public static final int bg_confirm_dialog = 2130837521;
        public static final int bg_confirm_dialog_btn = 2130837522;
        public static final int bg_confirm_dialog_btn_left = 2130837523;
        public static final int bg_confirm_dialog_btn_left_normal = 2130837524;
        public static final int bg_confirm_dialog_btn_left_pressed = 2130837525;
        public static final int bg_confirm_dialog_btn_normal = 2130837526;
        public static final int bg_confirm_dialog_btn_pressed = 2130837527;
        public static final int bg_confirm_dialog_btn_right = 2130837528;
        public static final int bg_confirm_dialog_btn_right_normal = 2130837529;
        public static final int bg_confirm_dialog_btn_right_pressed = 2130837530;
        public static final int bg_confirm_dialog_top = 2130837531;
        public static final int bg_confirm_prompt = 2130837532;
        public static final int bg_confirm_prompt_dialog = 2130837533;
        public static final int bg_loading = 2130837534;
        public static final int bg_loading_dialog = 2130837535;
        public static final int bt_bfbfbf = 2130837536;
        public static final int btn_next_normal = 2130837537;
        public static final int btn_next_pressed = 2130837538;
        public static final int btn_top_normal = 2130837539;
        public static final int btn_top_pressed = 2130837540;
        public static final int btndel_selector = 2130837541;
        public static final int buildings = 2130837542;
        public static final int butten_pressed = 2130837543;
        public static final int butten_unpress = 2130837544;
        public static final int c = 2130837545;
        public static final int default_ptr_rotate = 2130837546;
        public static final int dialog_detail_avg_resume = 2130837547;
        public static final int dot = 2130837548;
        public static final int dot_focused = 2130837549;
        public static final int dot_normal = 2130837550;
        public static final int download_item_color_bg = 2130837551;
        public static final int download_text = 2130837552;
        public static final int edit_box = 2130837553;
        public static final int error_prompt_icon = 2130837554;
        public static final int f = 2130837555;
        public static final int f1 = 2130837556;
        public static final int failure_load = 2130837557;
        public static final int failure_wifi = 2130837558;
        public static final int greenline = 2130837559;
        public static final int guide_start = 2130837560;
        public static final int h = 2130837561;
        public static final int headsearch_button_xml = 2130837562;
        public static final int ic_launcher = 2130837563;
        public static final int ic_launcher_1 = 2130837564;
        public static final int icon_down_selector = 2130837565;
        public static final int icon_home_selector = 2130837566;
        public static final int icon_search_selector = 2130837567;
        public static final int icon_sequence_selector = 2130837568;
        public static final int ll_loading_outside = 2130837569;
        public static final int load_failed = 2130837570;
        public static final int load_failure_bg = 2130837571;
        public static final int load_succeed = 2130837572;
        public static final int loading = 2130837573;
        public static final int loading_dialog_rotate = 2130837574;
        public static final int loadingimg = 2130837575;
        public static final int logo = 2130837576;
        public static final int m = 2130837577;
        public static final int ma = 2130837578;
        public static final int main_tab_down_normal = 2130837579;
        public static final int main_tab_down_selected = 2130837580;
        public static final int main_tab_search_normal = 2130837581;
        public static final int main_tab_search_selected = 2130837582;
        public static final int main_tab_top_normal = 2130837583;
        public static final int main_tab_top_selected = 2130837584;
        public static final int main_tab_ui_rank_normal = 2130837585;
        public static final int main_tab_ui_rank_selected = 2130837586;
        public static final int medication_light_off = 2130837587;
        public static final int medication_light_open = 2130837588;
        public static final int msp_demo_title = 2130837589;
        public static final int msp_demo_title_bg = 2130837590;
        public static final int no_data = 2130837591;
        public static final int no_wifi = 2130837592;
        public static final int no_wifi_bot = 2130837593;
        public static final int no_wifi_top = 2130837594;
        public static final int person = 2130837595;
        public static final int pop_up_del = 2130837596;
        public static final int prompt_icon = 2130837597;
        public static final int pull_icon_big = 2130837598;
        public static final int pullup_icon_big = 2130837599;
        public static final int refresh_failed = 2130837600;
        public static final int refresh_succeed = 2130837601;
        public static final int refreshing = 2130837602;
        public static final int repeat_prompt_icon = 2130837603;
        public static final int scan_back = 2130837604;
        public static final int scan_back_normal = 2130837605;
        public static final int scan_back_pressed = 2130837606;
        public static final int scan_corner_bottom_left = 2130837607;
        public static final int scan_corner_bottom_right = 2130837608;
        public static final int scan_corner_top_left = 2130837609;
        public static final int scan_corner_top_right = 2130837610;
        public static final int search = 2130837611;
        public static final int search_icon = 2130837612;
        public static final int search_icon_s = 2130837613;
        public static final int seq_more_item_selector = 2130837614;
        public static final int shape_solid_white_corners_28px_68 = 2130837615;
        public static final int sky = 2130837616;
        public static final int sorry = 2130837617;
        public static final int splashbg = 2130837618;
        public static final int star = 2130837619;
        public static final int star_avg = 2130837620;
        public static final int star_shadow = 2130837621;
        public static final int success_prompt_icon = 2130837622;
        public static final int sun = 2130837623;
        public static final int timing_img1 = 2130837624;
        public static final int timing_img2 = 2130837625;
        public static final int toolbar_bg = 2130837626;
        public static final int top_back_icon = 2130837627;
        public static final int top_back_icon_s = 2130837628;
        public static final int top_bar_bg = 2130837629;
        public static final int topbar_btn_bg = 2130837630;
        public static final int topbar_btn_pressed = 2130837631;
        public static final int topbar_btn_search = 2130837632;
        public static final int wb_loading_frame1 = 2130837633;
        public static final int wb_loading_frame2 = 2130837634;
        public static final int whats_new_start_btn = 2130837635;
        public static final int wifi_bg_4 = 2130837636;
        public static final int wifi_btn_back = 2130837637;
        public static final int wifi_btn_next = 2130837638;
        public static final int wifi_btn_top = 2130837639;
        public static final int wifi_loading_10 = 2130837640;
        public static final int wifi_loading_bg_10 = 2130837641;
        public static final int xsearch_loading = 2130837642;
        public static final int xsearch_msg_pull_arrow_down = 2130837643;
    }
    public static final class layout {
        public static final int actionsheet=0x7f030000;
        public static final int activity_download=0x7f030001;
        public static final int activity_downloads=0x7f030002;
        public static final int activity_guide=0x7f030003;
        public static final int activity_home=0x7f030004;
        public static final int activity_hot_more=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_main=0x7f030007;
        public static final int activity_no_wifi=0x7f030008;
        public static final int activity_pay=0x7f030009;
        public static final int activity_regist=0x7f03000a;
        public static final int activity_register_pay_pwd=0x7f03000b;
        public static final int activity_scan=0x7f03000c;
        public static final int activity_search=0x7f03000d;
        public static final int activity_sequence=0x7f03000e;
        public static final int activity_splash=0x7f03000f;
        public static final int banner=0x7f030010;
        public static final int confirm_dialog=0x7f030011;
        public static final int confirm_prompt_dialog=0x7f030012;
        public static final int confirm_select_dialog=0x7f030013;
        public static final int dialog_detail=0x7f030014;
        public static final int dialog_pay_pwd=0x7f030015;
        public static final int dialog_resume=0x7f030016;
        public static final int download_list_item=0x7f030017;
        public static final int gridview_item=0x7f030018;
        public static final int header_home=0x7f030019;
        public static final int home_list_item=0x7f03001a;
        public static final int listview_footer=0x7f03001b;
        public static final int load_more=0x7f03001c;
        public static final int loading_dialog=0x7f03001d;
        public static final int main=0x7f03001e;
        public static final int no_wifi=0x7f03001f;
        public static final int pay_layout=0x7f030020;
        public static final int pop_window=0x7f030021;
        public static final int pull_to_refresh=0x7f030022;
        public static final int pullable_listview=0x7f030023;
        public static final int refresh_head=0x7f030024;
        public static final int resume_item=0x7f030025;
        public static final int search_grid_item=0x7f030026;
        public static final int sequence_item=0x7f030027;
        public static final int sequence_more_item=0x7f030028;
        public static final int slide_view_merge=0x7f030029;
        public static final int tab=0x7f03002a;
        public static final int top_bar=0x7f03002b;
        public static final int update_progress=0x7f03002c;
        public static final int view_empty=0x7f03002d;
        public static final int view_loading=0x7f03002e;
        public static final int what_new_four=0x7f03002f;
        public static final int what_new_one=0x7f030030;
        public static final int what_new_three=0x7f030031;
        public static final int what_new_two=0x7f030032;
        public static final int wifi_chaining_dialog=0x7f030033;
        public static final int wifi_loading_dialog=0x7f030034;
    }
    public static final class menu {
        public static final int download=0x7f0b0000;
        public static final int guide=0x7f0b0001;
        public static final int home=0x7f0b0002;
        public static final int hot_more=0x7f0b0003;
        public static final int login=0x7f0b0004;
        public static final int main=0x7f0b0005;
        public static final int regist=0x7f0b0006;
        public static final int search=0x7f0b0007;
        public static final int search_result=0x7f0b0008;
        public static final int sequence=0x7f0b0009;
        public static final int top_bar=0x7f0b000a;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int loading1=0x7f050001;
        public static final int loading2=0x7f050002;
        public static final int loading3=0x7f050003;
        public static final int loading4=0x7f050004;
        public static final int loading5=0x7f050005;
        public static final int loading6=0x7f050006;
        public static final int loading7=0x7f050007;
        public static final int loading8=0x7f050008;
    }
    public static final class string {
        public static final int RMB_txt=0x7f0900a2;
        public static final int action_settings=0x7f09001a;
        public static final int activity_login_btn=0x7f090044;
        public static final int activity_login_password=0x7f090043;
        public static final int activity_login_password_hint=0x7f090042;
        public static final int activity_login_regist=0x7f090045;
        public static final int activity_login_username=0x7f090041;
        public static final int activity_login_username_text=0x7f090040;
        public static final int activity_regist_btn=0x7f09004a;
        public static final int activity_regist_email=0x7f090049;
        public static final int activity_regist_pass_text=0x7f090047;
        public static final int activity_regist_repass_text=0x7f090048;
        public static final int activity_regist_username_text=0x7f090046;
        public static final int activity_register_pay_pwd_pass_hint=0x7f09004b;
        public static final int activity_register_pay_pwd_pay_pass_hint=0x7f09004d;
        public static final int activity_register_pay_pwd_pay_pass_text=0x7f09004c;
        public static final int activity_register_pay_pwd_repass_text=0x7f09004e;
        public static final int activity_search=0x7f090079;
        public static final int activity_search_result_no=0x7f090051;
        public static final int activity_search_text=0x7f09004f;
        public static final int activity_search_text_only=0x7f090050;
        public static final int activity_seq=0x7f090078;
        public static final int activity_sequence=0x7f09007a;
        public static final int activity_splash_notification=0x7f090052;
        public static final int aokeliusi=0x7f09007f;
        public static final int apk_type=0x7f0900c7;
        public static final int app_name=0x7f090018;
        public static final int app_update=0x7f0900cd;
        public static final int appname=0x7f09006e;
        public static final int back=0x7f09000c;
        public static final int button_cancel=0x7f090002;
        public static final int button_ok=0x7f090001;
        public static final int companyname=0x7f09006f;
        public static final int connect_failure=0x7f09000f;
        public static final int connect_repeat=0x7f090010;
        public static final int connect_success=0x7f09000e;
        public static final int connecting=0x7f090006;
        public static final int copyright=0x7f09001f;
        public static final int create_nicheng=0x7f0900c8;
        public static final int delok=0x7f0900df;
        public static final int dialog_Account_balance_query_failed=0x7f09009a;
        public static final int dialog_account_banlance=0x7f09009b;
        public static final int dialog_cancel=0x7f09008d;
        public static final int dialog_detail_btn=0x7f090054;
        public static final int dialog_detail_download_text=0x7f090053;
        public static final int dialog_detail_grade_btn=0x7f090055;
        public static final int dialog_detail_resume_btn=0x7f09005f;
        public static final int dialog_detail_text_creator=0x7f090057;
        public static final int dialog_detail_text_detail=0x7f090056;
        public static final int dialog_detail_text_downtimes=0x7f09005c;
        public static final int dialog_detail_text_filesize=0x7f09005b;
        public static final int dialog_detail_text_grade_list=0x7f09005e;
        public static final int dialog_detail_text_simple=0x7f09005d;
        public static final int dialog_detail_text_type=0x7f090058;
        public static final int dialog_detail_text_updatetime=0x7f090059;
        public static final int dialog_detail_text_version=0x7f09005a;
        public static final int dialog_download_robot=0x7f0900a3;
        public static final int dialog_failfure_check=0x7f090095;
        public static final int dialog_insufficient_balance=0x7f0900a4;
        public static final int dialog_message_buy=0x7f0900a1;
        public static final int dialog_message_downed_foot=0x7f090089;
        public static final int dialog_message_downed_head=0x7f090088;
        public static final int dialog_message_install=0x7f090091;
        public static final int dialog_message_install_update=0x7f090090;
        public static final int dialog_message_installed=0x7f090092;
        public static final int dialog_message_registered=0x7f0900a6;
        public static final int dialog_message_retrans=0x7f090096;
        public static final int dialog_message_server_timedout=0x7f0900a9;
        public static final int dialog_negative_btn=0x7f09008a;
        public static final int dialog_network_ing=0x7f090098;
        public static final int dialog_network_interruption=0x7f090097;
        public static final int dialog_pay_error=0x7f0900a7;
        public static final int dialog_pay_pwd_pay_money=0x7f090061;
        public static final int dialog_pay_pwd_pay_title=0x7f090060;
        public static final int dialog_pay_pwd_submit_pay=0x7f090063;
        public static final int dialog_pay_pwd_text=0x7f090062;
        public static final int dialog_positive_btn=0x7f09008b;
        public static final int dialog_recharge=0x7f0900a5;
        public static final int dialog_resume_from=0x7f090065;
        public static final int dialog_resume_name_hint=0x7f090066;
        public static final int dialog_resume_no_down=0x7f0900a0;
        public static final int dialog_resume_star_text=0x7f090064;
        public static final int dialog_resume_submit=0x7f090068;
        public static final int dialog_resume_text=0x7f090067;
        public static final int dialog_saoma_failure=0x7f09008f;
        public static final int dialog_saoma_success=0x7f09008e;
        public static final int dialog_sure=0x7f09008c;
        public static final int dialog_title=0x7f090087;
        public static final int dialog_title_translate=0x7f090093;
        public static final int dialog_translate_success=0x7f090094;
        public static final int down_btn=0x7f0900c0;
        public static final int down_ed=0x7f090084;
        public static final int down_fail=0x7f0900c2;
        public static final int down_failure=0x7f090085;
        public static final int down_pad_version=0x7f0900d7;
        public static final int down_robot_version=0x7f0900d8;
        public static final int down_version_status=0x7f0900d9;
        public static final int download_action_del_dialog_cancel=0x7f09003f;
        public static final int download_action_del_dialog_content=0x7f09003e;
        public static final int download_action_del_dialog_title=0x7f09003d;
        public static final int download_list_item=0x7f090069;
        public static final int download_list_item_del=0x7f09006a;
        public static final int download_txt=0x7f090083;
        public static final int email_not_format=0x7f0900b7;
        public static final int exit=0x7f090076;
        public static final int exit_txt=0x7f09009c;
        public static final int free_title=0x7f09007d;
        public static final int grid_item_download=0x7f09006b;
        public static final int hello_world=0x7f090019;
        public static final int hint_search=0x7f090023;
        public static final int home_list_item_more=0x7f09006c;
        public static final int hongwan=0x7f090081;
        public static final int hot_title=0x7f09007b;
        public static final int hotspot_not_find=0x7f090008;
        public static final int install_text=0x7f0900c6;
        public static final int is_break_connect=0x7f090015;
        public static final int ke=0x7f09007e;
        public static final int keywords=0x7f0900e2;
        public static final int listView_footer=0x7f09006d;
        public static final int load_fail=0x7f09003a;
        public static final int load_succeed=0x7f090039;
        public static final int loading=0x7f09003c;
        public static final int login_failure_user_pass=0x7f09009e;
        public static final int login_null_user_pass=0x7f09009f;
        public static final int login_pass_error=0x7f0900b8;
        public static final int login_pass_no_format_error=0x7f0900bd;
        public static final int login_pass_null=0x7f0900b4;
        public static final int login_success=0x7f09009d;
        public static final int msg_camera_framework_bug=0x7f090000;
        public static final int net_error=0x7f0900c3;
        public static final int new_title=0x7f09007c;
        public static final int next=0x7f09000b;
        public static final int no=0x7f090017;
        public static final int no_device=0x7f0900ae;
        public static final int no_more_data=0x7f0900e0;
        public static final int no_register_pay=0x7f0900c1;
        public static final int no_wifi=0x7f09001d;
        public static final int no_wifi_btn_txt=0x7f0900db;
        public static final int no_wifi_text=0x7f0900da;
        public static final int noaz=0x7f0900dc;
        public static final int not_support_c=0x7f090013;
        public static final int not_updated_yet=0x7f090032;
        public static final int ok=0x7f090099;
        public static final int other=0x7f090075;
        public static final int pad=0x7f0900be;
        public static final int pass_not_format=0x7f0900af;
        public static final int pass_null=0x7f0900b2;
        public static final int pass_pass_null=0x7f0900b9;
        public static final int pass_re_no=0x7f0900b6;
        public static final int password=0x7f090009;
        public static final int pay=0x7f090071;
        public static final int pay_click=0x7f0900a8;
        public static final int pay_layout_crash_num=0x7f090070;
        public static final int pay_pass_no_format=0x7f0900ba;
        public static final int pay_pass_no_format_error=0x7f0900bc;
        public static final int pay_pass_null=0x7f0900b5;
        public static final int pay_pass_register=0x7f0900bb;
        public static final int popwindow_download_text=0x7f090074;
        public static final int popwindow_manager_text=0x7f090072;
        public static final int popwindow_up_text=0x7f090073;
        public static final int progress_num=0x7f0900c4;
        public static final int prompt=0x7f09000d;
        public static final int pull_to_refresh=0x7f09002f;
        public static final int pullup_to_load=0x7f090036;
        public static final int refresh_fail=0x7f090038;
        public static final int refresh_succeed=0x7f090037;
        public static final int refreshing=0x7f090031;
        public static final int register_btn=0x7f0900b0;
        public static final int register_fail=0x7f0900ab;
        public static final int register_success=0x7f0900aa;
        public static final int release_to_load=0x7f09003b;
        public static final int release_to_refresh=0x7f090030;
        public static final int repass_null=0x7f0900b3;
        public static final int resume_cancel=0x7f0900d4;
        public static final int resume_failure=0x7f0900cc;
        public static final int resume_success=0x7f0900cb;
        public static final int resume_sure=0x7f0900d5;
        public static final int resume_text=0x7f0900ca;
        public static final int robot=0x7f0900bf;
        public static final int scan_connect_inactive=0x7f090011;
        public static final int scan_connect_title=0x7f090012;
        public static final int scan_title=0x7f090003;
        public static final int scanerror=0x7f0900e1;
        public static final int sd_card=0x7f0900d3;
        public static final int star_resume=0x7f0900c9;
        public static final int time_error=0x7f090035;
        public static final int title_activity_download=0x7f090025;
        public static final int title_activity_guide=0x7f09001c;
        public static final int title_activity_home=0x7f090022;
        public static final int title_activity_hot_more=0x7f090026;
        public static final int title_activity_login=0x7f09002a;
        public static final int title_activity_main=0x7f09001b;
        public static final int title_activity_no_wifi=0x7f09002e;
        public static final int title_activity_pay=0x7f09002c;
        public static final int title_activity_regist=0x7f09002b;
        public static final int title_activity_register_pay_pwd=0x7f09002d;
        public static final int title_activity_search=0x7f090029;
        public static final int title_activity_search_result=0x7f090027;
        public static final int title_activity_sequence=0x7f090024;
        public static final int title_activity_top_bar=0x7f090028;
        public static final int toast_reclick=0x7f090086;
        public static final int tongyong=0x7f090082;
        public static final int toolbar_download=0x7f090021;
        public static final int toolbar_home=0x7f09001e;
        public static final int toolbar_sequence=0x7f090020;
        public static final int trans_install_ing=0x7f0900d6;
        public static final int type_mismatching=0x7f090014;
        public static final int update_cancel=0x7f0900d2;
        public static final int update_ing=0x7f0900d1;
        public static final int update_message=0x7f0900ce;
        public static final int update_negative=0x7f0900d0;
        public static final int update_positive=0x7f0900cf;
        public static final int update_version=0x7f0900c5;
        public static final int updated_at=0x7f090033;
        public static final int updated_just_now=0x7f090034;
        public static final int username_null=0x7f0900b1;
        public static final int username_re=0x7f0900ac;
        public static final int username_re_text=0x7f0900ad;
        public static final int view_loading=0x7f090077;
        public static final int wifi_connect_failure=0x7f090007;
        public static final int wifi_is_disable=0x7f090005;
        public static final int wifi_is_open=0x7f090004;
        public static final int wifi_name=0x7f09000a;
        public static final int xzok=0x7f0900de;
        public static final int yes=0x7f090016;
        public static final int yiaz=0x7f0900dd;
        public static final int zhumulangma=0x7f090080;
    }
    public static final class style {
        public static final int ActionSheet=0x7f0a000c;
        public static final int ActionSheetAnimation=0x7f0a000b;
        public static final int AnimationActivity=0x7f0a0004;
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int BaseDialog=0x7f0a0002;
        public static final int MyDialogStyle=0x7f0a0003;
        public static final int app_text_style7=0x7f0a0009;
        public static final int dot_style=0x7f0a000a;
        public static final int main_menu_animation=0x7f0a0005;
        public static final int toolbar_button_style=0x7f0a0006;
        public static final int toolbar_text_style=0x7f0a0007;
        public static final int topbar_title=0x7f0a0008;
    }
    public static final class styleable {
        public static final int[] RefreshView={
            0x7f010000
        };
        public static final int RefreshView_type=0;
    }
}
