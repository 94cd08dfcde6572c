package com.app.appstoreclient;

/**
 * Resource identifiers. The nested dimen resource holder declares the
 * dimension resource identifiers.
 */
public final class R {
    public static final class dimen {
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
    }
}
