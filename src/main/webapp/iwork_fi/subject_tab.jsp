<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 费用类别设置页：页签、类型key及已设置的关系 -->
<html><head><title>费用类别设置</title></head><body>
${buttonlist}
<p>typekey: <span id="typekey">${typekey}</span></p>
<p>mapjson: <span id="mapjson">${mapjson}</span></p>
</body></html>
