<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 费用报销对话框 -->
<html><head><title>费用报销</title></head><body>
<p>actDefId: <span id="actDefId">${actDefId}</span></p>
</body></html>
