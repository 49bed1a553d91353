<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 费用类别分组及明细类别列表 -->
<html><head><title>费用类别列表</title></head><body>
<p>groupList: <span id="groupList">${groupList}</span></p>
<p>categoryList: <span id="categoryList">${categoryList}</span></p>
</body></html>
